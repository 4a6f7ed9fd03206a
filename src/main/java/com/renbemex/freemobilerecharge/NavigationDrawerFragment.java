/*
 * Owns the drawer panel's list, wallet label and +1 button, and reports drawer activity to the
 * host through NavigationDrawerCallbacks. onCreateView must run before setUp, because setUp fills
 * the list view found there. MainActivity calls setUp once its entries are built, and setUp ends
 * by asking MainActivity to show the offer list. Opening and closing are reported as position 0
 * with isDrawerOpened true, while selectItem reports a real tap with isDrawerOpened false.
 */
package com.renbemex.freemobilerecharge;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.data.Session;
import com.google.android.gms.plus.PlusOneButton;

import java.util.List;

public class NavigationDrawerFragment extends Fragment {

    private View drawerView;
    private DrawerLayout drawerLayout;
    private ListView drawerList;
    public ActionBarDrawerToggle drawerToggle;
    private TextView walletView;
    /**
     * Set in onAttach and cleared in onDetach.
     */
    NavigationDrawerCallbacks callbacks;
    private DrawerAdapter adapter;
    List<Session> drawerItems;
    private PlusOneButton plusOneButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



    }



    /**
     * Users of this fragment must call this method to set up the navigation
     * drawer interactions.
     *
     * @param fragmentId         The android:id of this fragment in its activity's layout.
     * @param drawerLayout       The DrawerLayout containing this fragment's UI.
     * @param toolbar The Toolbar for the activity.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar, List<Session> drawerItems) {
        // drawerView is the panel that selectItem closes. The adapter starts with position 0,
        // Offers, marked as selected.
        drawerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;
        this.drawerItems = drawerItems;
        adapter = new DrawerAdapter(this, getActivity(), R.layout.custom_drawer_item, drawerItems);
        adapter.setSelectedPosition(0);
        drawerList.setAdapter(adapter);
        drawerToggle = new ActionBarDrawerToggle(getActivity(),
                this.drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Close reports open false, so MainActivity restores appTitle; open reports true,
                // so it shows the default title.
                callbacks.onDrawerItemSelected(0, true, false);
                getActivity().supportInvalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getActivity().supportInvalidateOptionsMenu(); // calls onPrepareOptionsMenu()
                callbacks.onDrawerItemSelected(0, true, true);
            }
        };

        // Posted so that syncState runs after the layout pass and the indicator matches the
        // drawer's actual state.
        this.drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });

        // The call after this one casts the host to MainActivity, so any other host activity would
        // throw ClassCastException.
        this.drawerLayout.setDrawerListener(drawerToggle);
        ((MainActivity) getActivity()).showOfferList();
    }

    /**
     * Closes the drawer first, then reports the tap so that MainActivity launches the matching
     * screen.
     */
    public void selectItem(int position) {
        drawerLayout.closeDrawer(drawerView);
        callbacks.onDrawerItemSelected(position, false, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // Fails at attach time with a clear message if the host does not implement the
            // interface.
            callbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    "Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater
                .inflate(
                        R.layout.fragment_navigation_drawer, container, false);
        drawerList = (ListView) rootView.findViewById(R.id.list_drawer);
        plusOneButton = (PlusOneButton) rootView.findViewById(R.id.plus_one_button);

        // The button is initialised with the store URL for this package and request code 0.
        plusOneButton.setAnnotation(PlusOneButton.ANNOTATION_INLINE);
        walletView = (TextView) rootView.findViewById(R.id.tvWallet);
        plusOneButton.initialize("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName() + "&hl=en", 0);
        setPlusOneTextColor(plusOneButton);
        return rootView;
    }

    /**
     * Only the first TextView child is recoloured white. If there is no TextView child, nothing
     * changes.
     */
    protected void setPlusOneTextColor(PlusOneButton button) {
        for (int i = 0; i < button.getChildCount(); i++) {
            View view = button.getChildAt(i);
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(Color.WHITE);
                break;
            }
        }
    }

    /**
     * A null or empty value shows as "0". walletView exists only after onCreateView has run.
     */
    void setWalletText(String wallet) {
        if (TextUtils.isEmpty(wallet))
            wallet = "0";
        walletView.setText(wallet);
    }

    /**
     * Callbacks interface that all activities using this fragment must
     * implement.
     */
    public interface NavigationDrawerCallbacks {
        /**
         * Called when an item in the navigation drawer is selected.
         */
        void onDrawerItemSelected(int position, boolean isDrawerOpened,
                                  boolean open);
    }

}
