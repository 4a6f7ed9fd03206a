/*
 * Callback that receives an integer event code from whatever fires it.
 */
package com.renbemex.freemobilerecharge;

public interface OnEventListener {
    public void onEventFired(int event);
}
