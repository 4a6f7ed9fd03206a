package com.renbemex.freemobilerecharge;

/**
 * Callback for navigation drawer item selection.
 */
public interface DrawerCallbacks {
    /**
     * Called when an item in the navigation drawer is selected.
     */
    void onItemSelected(int position);
}
