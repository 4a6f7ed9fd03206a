/*
 * Hosts the app's main screen, which holds a toolbar with a wallet balance, a navigation drawer
 * and the offer list fragment. onCreate builds the drawer entries in LoadOffersTask, whose
 * completion passes them to NavigationDrawerFragment.setUp, and that in turn calls showOfferList
 * to place the home fragment. The wallet balance is fetched over HTTP from the domain stored in
 * prefs and pushed to the drawer, the offer list and the toolbar, and a receiver for the
 * "RECHARGE_HIT" action repeats that fetch. Drawer taps come back through onDrawerItemSelected,
 * which maps each position to an activity, the rate flow or sharing. Shared state lives in prefs
 * and in FreeRechargeApplication's static fields.
 */
package com.renbemex.freemobilerecharge;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.app.data.Session;
import com.app.data.UserWallet;
import com.app.promo.AppUtils;
import com.app.promo.Logger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.startapp.android.publish.StartAppSDK;
import com.winsofttech.ucunionsdk.UcUnionAdSdk;

import rate.app.dialog.RateHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;

public class MainActivity extends AdActivity implements
        NavigationDrawerFragment.NavigationDrawerCallbacks {
    /**
     * Null until showOfferList runs, which is why loadWalletBalance checks it before use.
     */
    OfferListFragment homeFragment;
    private NavigationDrawerFragment navigationDrawer;
    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private CharSequence defaultTitle;
    public CharSequence appTitle;
    private TextView walletView;
    /**
     * Filled by LoadOffersTask and handed to the drawer by reference. Its order decides which
     * action each position gets in onDrawerItemSelected.
     */
    private List<Session> drawerItems;
    /**
     * Registered in onCreate and unregistered in onDestroy. Each "RECHARGE_HIT" broadcast, which
     * MyGcmListenerService sends after posting a notification, refetches the balance.
     */
    BroadcastReceiver rechargeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadWalletBalance();
        }
    };

    /**
     * Adds no items. Returning true still lets the empty menu be displayed.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press and closes. Only when the drawer is closed, or not
        // yet set up by showDrawer, does the activity handle back normally.
        if (navigationDrawer != null && drawerLayout != null
                && drawerLayout.isDrawerOpen(
                        Gravity.START)) {
            drawerLayout.closeDrawer(
                    Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restores appTitle, which setTitle and the drawer callbacks may have changed. Any
        // exception here, including one from a missing action bar, is swallowed.
        try {
            getSupportActionBar().setTitle(appTitle);
        } catch (Exception e) {

        }

    }

    /**
     * Runs only when a referral id is stored, and sends it along with the Android id. A successful
     * reply clears the stored id, so it is sent once. A failure or an unsuccessful status leaves
     * the id in place, so it is sent again the next time onCreate reaches this call.
     */
    private void addReferrerAmount(final Context context) {
        if (!TextUtils.isEmpty(prefs.getReferralId())) {
            String referralId = prefs.getReferralId();
            String url = prefs.getDomain() + "add_referrer_amount.php?uid=" + referralId + "&imei="
                    + AppUtils.getAndroidId(context);
            Logger.log("url referer: " + url);

            Request request = new Request.Builder().url(url).build();
            OkHttpClient client = FreeRechargeApplication.getInstance().getHttpClient();

            //we will create a new call to make this request
            Call call = client.newCall(request);

            //enqueue will excecute the request asynchrnously
            //instead of execute which runs the main thread
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The callback runs on OkHttp's background thread, so clearing the referral id
                    // here happens off the UI thread.
                    if (response.isSuccessful()) {
                        String strResponse = response.body().string();
                        Logger.log("response: ** " + strResponse);
                        prefs.setReferralId(null);

                    } else {
                        response.close();
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Marks the app as not running, which makes MyGcmListenerService's later notifications
        // auto-cancel. The catch also absorbs the IllegalArgumentException that unregisterReceiver
        // throws if the receiver was never registered.
        super.onDestroy();
        try {
            if (prefs.getFirstTime()) {
                prefs.setFirstTime(false);
            }
            FreeRechargeApplication.isAppRunning = false;
            FreeRechargeApplication.getInstance().count = 0;
            Logger.log("FreeRechargeApplication.isAppRunning" + FreeRechargeApplication.isAppRunning);
            unregisterReceiver(rechargeReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * isDrawerOpened is true when the drawer toggle reports an open or close, with position 0 and
     * open telling which. It is false for a real tap coming from selectItem.
     */
    @Override
    public void onDrawerItemSelected(int position, boolean isDrawerOpened,
            boolean open) {


        Logger.logKeyValue("position=", "" + position);
        // When the referral amount is "0", buildDrawerItems leaves out "Invite to Earn", so every
        // position from 2 up is shifted by one to keep the fixed mapping. For example, with that
        // shorter list, tapping position 2 ("Rate App") becomes 3 and reaches the rate branch.
        if (prefs.getReferralAmount().equalsIgnoreCase("0") && position > 1) {
            position += 1;
        }
        if (!isDrawerOpened) {
            // Position 0 is the Offers entry, which is already on screen, so it is only logged.
            if (position == 0) {
                Logger.logKeyValue("MainActivity", "In Default");
            } else if (position == 1) {
                launchWithAd(this, new Intent(this, RechargeActivity.class), false);
            } else if (position == 2) {
                launchWithAd(this, new Intent(this, RefererActivity.class), false);
            } else if (position == 3) {
                // Uses the same test that buildDrawerItems applies to the entry's label. When the
                // entry reads "Rate and Earn", the reward dialog is shown; otherwise the store
                // page opens directly.
                if (prefs.getRatePopup().equalsIgnoreCase("1") && prefs.getNeedRate().equalsIgnoreCase("0")) {
                    showRateDialog();
                } else {
                    RateHelper.openStorePage(this);
                }

            } else if (position == 4) {
                shareApp();
            } else if (position == 5) {

                Intent intent = new Intent(MainActivity.this, AboutUsActivity.class);
                // The About screen takes its title from the last drawer entry, which
                // buildDrawerItems always adds last.
                intent.putExtra("title", drawerItems.get(drawerItems.size() - 1).getTitle());
                launchWithAd(this, intent, false);

            }
        } else {
            // An open drawer shows the title captured in onCreate, and a closed one restores
            // appTitle.
            if (open) {
                getSupportActionBar().setTitle(defaultTitle);
            } else {
                getSupportActionBar().setTitle(appTitle);
            }
        }
    }

    /**
     * Fetches the balance for the stored user id. The result is applied through runOnUiThread
     * because the drawer and views may only be touched on the UI thread. A JSONException from
     * UserWallet leaves the stored points and all views unchanged, and an unsuccessful reply is
     * only closed.
     */
    private void loadWalletBalance() {
        String url = prefs.getDomain() + "get_user_amount.php?user_id=" + prefs.getUserId();
        Logger.log("url balance: " + url);

        Request request = new Request.Builder().url(url).build();
        OkHttpClient client = FreeRechargeApplication.getInstance().getHttpClient();

        //we will create a new call to make this request
        Call call = client.newCall(request);

        //enqueue will excecute the request asynchrnously
        //instead of execute which runs the main thread
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    final String strResponse = response.body().string();
                    Logger.log("response: ** " + strResponse);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //do UI thing in this task
                            //since you aren't in UI thread such as in the callback
                            try {
                                UserWallet userModel = new UserWallet(strResponse);
                                // The points are stored first, so the drawer, the offer list and
                                // the toolbar all read the same saved value.
                                prefs.setPoints(userModel.getCurrentAmount());
                                navigationDrawer.setWalletText(prefs.getPoints());
                                if (homeFragment != null) {
                                    homeFragment.setWalletAmount(prefs.getPoints());
                                }
                                showWalletAmount(prefs.getPoints());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    response.close();
                }
            }
        });
    }

    /**
     * Keeps appTitle in step with the shown title, so onResume and drawer closing can restore it.
     */
    @Override
    public void setTitle(CharSequence title) {
        appTitle = title;
        getSupportActionBar().setTitle(appTitle);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * A null or empty value shows as "0". walletView is null-checked because it comes from the
     * layout lookup in onCreate.
     */
    void showWalletAmount(String wallet) {

        if (TextUtils.isEmpty(wallet))
            wallet = "0";
        if (walletView != null)
            walletView.setText(wallet);
    }

    /**
     * The toolbar must be set as the support action bar before any getSupportActionBar call.
     * navigationDrawer must be found before LoadOffersTask finishes, because showDrawer calls
     * setUp on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_main);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        walletView = (TextView) findViewById(R.id.tvWallet);
        setSupportActionBar(toolbar);
        findViewById(R.id.ll_wallet).setVisibility(View.VISIBLE);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);

        defaultTitle = getTitle();
        appTitle = defaultTitle;
        navigationDrawer = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(
                R.id.fragment_navigation_drawer);
        drawerItems = new ArrayList<>();
        // Shows a progress dialog, builds the entries, then sets up the drawer, which in turn
        // shows the offer list.
        new LoadOffersTask().execute("");

        // checkPlayServices may show an error dialog or finish the activity. Push registration
        // starts only when it returns true.
        if (checkPlayServices()) {
            // Start IntentService to register this application with GCM.
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }
        loadWalletBalance();
        registerRechargeReceiver();
        Logger.log("appVerstion: " + AppUtils.getVersionCode(this));
        // Compares the stored version with the installed version code. A force-update flag of "1"
        // gives a dialog with no Later button that cannot be cancelled.
        if (!prefs.getAppVersion().equals(AppUtils.getVersionCode(this))) {
            if (prefs.getForceUpdate().equals("1")) {
                showUpdateDialog(true);
            } else {
                showUpdateDialog(false);
            }
        }

        scheduleAds(true);
        // With NeedRate "0", a RatePopup of "1" shows the reward dialog at launch; otherwise
        // RateHelper decides whether to prompt.
        if (prefs.getNeedRate().equalsIgnoreCase("0")) {
            if (prefs.getRatePopup().equalsIgnoreCase("1")) {
                showRateDialog();
            } else {
                RateHelper.showRateDialogIfNeeded(this);
            }
        }
        // Runs before the first-time flag is cleared below. The very first launch therefore skips
        // the referral call, and later launches make it.
        if (!prefs.getFirstTime()) {
            addReferrerAmount(this);

        }

        // Read by MyGcmListenerService to choose between sticky and auto-cancelling notifications.
        FreeRechargeApplication.isAppRunning = true;
        if (prefs.getFirstTime()) {

            prefs.setFirstTime(false);
        }
        // The inherited adType selects which ad network is in use, and StartApp is initialised
        // only when it is chosen.
        if(adType == UcUnionAdSdk.AdType.STARTAPP) {
            StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        }



    }

    /**
     * The action must match the one MyGcmListenerService broadcasts. On API 33 and up the receiver
     * is registered as not exported, so only broadcasts from inside the app reach it.
     */
    private void registerRechargeReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("RECHARGE_HIT");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(rechargeReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(rechargeReceiver, intentFilter);
        }
    }

    /**
     * Returns true only on SUCCESS. A recoverable error shows the Play services dialog with
     * request code 9000, and an unrecoverable one finishes the activity; both return false.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this, 9000)
                        .show();
            } else {
                Log.i("MainActivity", "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Called from NavigationDrawerFragment.setUp. Each call replaces the container with a new
     * OfferListFragment seeded with the stored points.
     */
    public void showOfferList() {
        homeFragment = new OfferListFragment();
        homeFragment.setWalletAmount(prefs.getPoints());
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, homeFragment).commit();

    }

    /**
     * Opens a chooser with a plain-text invite built from the app name and package name. Failure
     * to start it is caught and only printed.
     */
    public void shareApp() {

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, "Free Mobile Recharge");
        share.putExtra(Intent.EXTRA_TEXT, "Get" + getResources().getString(R.string.app_name)
                + "- The App which give you Free Mobile Recharges. Download it here - http://play.google.com/store/apps/details?id="
                + getPackageName());
        final Intent cShare = Intent.createChooser(share, "Invite your friends to " + getString(R.string.app_name));
        try {
            startActivity(cShare);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The reward amount and user id come from prefs, and the message is rendered as HTML for its
     * bold text and line breaks. Only the positive button acts, by opening the store page, and the
     * dialog stays cancelable.
     */
    private void showRateDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        // Setting Dialog Title
        alertDialog.setTitle("Rate and Earn Rs." + prefs.getRateMoney());

        // Setting Dialog Message
        alertDialog.setMessage(Html.fromHtml("Rate us 5 star and post good comment, you will earn Rs." + prefs.getRateMoney() + ". <br /> <br /> <b>Please do not forgot to write your id " + prefs.getUserId() + " in comment.</b>. <br /> <br /> You will get money credited in next 24 to 48 hours"));

        // Setting Positive "Rate Now" Btn
        alertDialog.setPositiveButton("Rate Now",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        RateHelper.openStorePage(MainActivity.this);


                    }
                });

        // Showing Alert Dialog
        alertDialog.show();
    }

    private void showUpdateDialog(boolean isForceUpdate) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        // Setting Dialog Title
        alertDialog.setTitle("Update Available");

        // Setting Dialog Message
        if (!isForceUpdate) {
            alertDialog.setMessage("There is a new Update of " + getString(R.string.app_name) + " available on the Store.");
        } else {
            alertDialog.setMessage("There is a new Update of " + getString(R.string.app_name) + " available on the Store. Please update to continue using the application.");

        }
        // Setting Positive "Update" Btn
        alertDialog.setPositiveButton("Update",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                        finish();


                    }
                });

        if (!isForceUpdate) {
            // Setting Negative "Later" Btn
            alertDialog.setNegativeButton("Later",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        } else {
            alertDialog.setCancelable(false);
        }

        // Showing Alert Dialog
        alertDialog.show();
    }

    /**
     * The String parameters and result carry no data. doInBackground returns "" only to trigger
     * onPostExecute.
     */
    public class LoadOffersTask extends
            AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            return buildDrawerItems(params);
        }

        @Override
        protected void onPostExecute(String result) {
            showDrawer(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(MainActivity.this, "",
                    "Please wait...");
            progressDialog.show();
        }

        /**
         * Runs on the background thread and appends entries in a fixed order: Offers, Recharge,
         * the optional Invite, Rate, Share, and Feedback. onDrawerItemSelected depends on this
         * order. A referral amount of "0" gives five entries; any other value gives six.
         */
        protected String buildDrawerItems(String... params) {

            drawerItems.add(new Session("Offers", R.drawable.offers));
            drawerItems.add(new Session("Recharge", R.drawable.recharge));
            if (!prefs.getReferralAmount().equalsIgnoreCase("0")) {
                drawerItems.add(new Session("Invite to Earn", R.drawable.invite));
            }
            drawerItems.add(prefs.getRatePopup().equalsIgnoreCase("1") && prefs.getNeedRate().equalsIgnoreCase("0") ? new Session("Rate and Earn Rs." + prefs.getRateMoney(), R.drawable.rate) : new Session("Rate App", R.drawable.rate));
            drawerItems.add(new Session("Share App", R.drawable.share));
            drawerItems.add(new Session("Feedback & About Us", R.drawable.help));

            return "";
        }

        /**
         * Runs on the UI thread. drawerLayout is first assigned here, which is why onBackPressed
         * checks it for null.
         */
        protected void showDrawer(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // Set up the drawer.
            drawerLayout = (DrawerLayout) findViewById(
                    R.id.drawer_layout);
            navigationDrawer.setUp(
                    R.id.fragment_navigation_drawer,
                    drawerLayout, toolbar, drawerItems);
        }
    }

}
