/*
 * Shows a single offer. The JSON in the "offer" extra is parsed into a Campaign and given to an
 * OfferDetailFragment, and the campaign name becomes the toolbar title. A missing, empty or
 * unparsable extra closes the screen with an "Invalid detail" toast. On recreation, the fragment
 * restored by the FragmentManager is found again and given the newly parsed campaign instead of a
 * new one being added.
 */
package com.renbemex.freemobilerecharge;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Toast;

import com.app.data.Campaign;
import com.app.promo.Logger;

import org.json.JSONException;

import java.util.List;

public class OfferDTODetailActivity extends AdActivity {
    FragmentManager fragmentManager;
    private Toolbar toolbar;
    /**
     * Set to the newest instance in each onCreate.
     */
    public static Activity instance;

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void finish() {
        super.finish();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        Logger.log("*****Details_onCreate");
        setContentView(R.layout.activity_offerdto_detail);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Bundle extras = getIntent().getExtras();
        Campaign offerModel = null;
        String strOffer = "";
        if (extras != null) {
            strOffer = extras.getString("offer");
        }
        if (!TextUtils.isEmpty(strOffer)) {
            try {
                offerModel = new Campaign(strOffer);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // finish only takes effect after onCreate returns, so the toast still shows. The return
        // keeps the code below from using the null model.
        if (offerModel == null) {
            finish();
            Toast.makeText(this, "Invalid detail", Toast.LENGTH_SHORT).show();
            return;
        }
        // Null means first creation. Otherwise the FragmentManager has already restored the
        // fragment, and adding another would create a duplicate.
        if (savedInstanceState == null) {
            // fragment is being created for the first time
            fragmentManager = getSupportFragmentManager();
            OfferDetailFragment detailFragment = new OfferDetailFragment(offerModel);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(R.id.fragmant_container, detailFragment);
            ft.commit();
        } else {
            // re-initialize/re-attach fragment as per new configuration
            OfferDetailFragment detailFragment = findDetailFragment();
            if (detailFragment != null) {
                detailFragment.setCampaign(offerModel);
            }
        }

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setActionBarTitle(offerModel.getCampaignName());

    }

    /**
     * Returns the first non-null fragment whose user-visible hint is true, cast to
     * OfferDetailFragment, or null if there is none. Any other fragment type in that spot would
     * throw ClassCastException.
     */
    public OfferDetailFragment findDetailFragment() {
        OfferDetailFragment detailFragment = null;
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null
                    && fragment.getUserVisibleHint()) {
                detailFragment = (OfferDetailFragment) fragment;
                break;
            }
        }
        return detailFragment;
    }

    private void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        Logger.log("*****Details_onDestroy");
        super.onDestroy();
    }

    /**
     * The Up arrow finishes the activity and returns false. Every other item is passed to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isSuper = false;
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        } else {
            isSuper = super.onOptionsItemSelected(item);
        }

        return isSuper;
    }
}
