/*
 * Holds process-wide state reached through the static getInstance, which onCreate sets: one
 * OkHttpClient that RegistrationIntentService and SplashActivity share, a mutable ad counter and a
 * static running flag. Its dialog helpers all lead into showAlertDialogWithDismiss, which builds a
 * dialog with a single "Ok" button on the activity it is given.
 */
package com.renbemex.freemobilerecharge;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;

import okhttp3.OkHttpClient;

/**
 * Application-wide state: the shared HTTP client, the ad show counter that AdActivity counts
 * against the configured total, and the dialogs the screens share.
 */
public class FreeRechargeApplication extends Application {

    /**
     * Null until onCreate runs, so getInstance returns null if it is called before the Application
     * is created.
     */
    private static FreeRechargeApplication instance;
    public static boolean isAppRunning = false;
    /**
     * Public and unsynchronized; other classes and the tests read and assign it directly, for
     * example setting it to the stored ad limit.
     */
    public int count = 0;
    private final OkHttpClient httpClient = new OkHttpClient();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static FreeRechargeApplication getInstance() {
        return instance;
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    /**
     * minRecharge is inserted as given, so "50" reads "at least Rs 50 to recharge". This is the
     * only helper here whose dialog is cancelable.
     */
    public void showMinimumBalanceDialog(Activity activity, String minRecharge) {
        showAlertDialogWithDismiss(activity, "You need a wallet balance of at least Rs " + minRecharge
                + " to recharge. Complete more offers to earn it.", "Minimum Balance", true);
    }

    public void showAlertDialog(Activity activity, String message, String title) {
        showAlertDialogWithDismiss(activity, message, title, false);
    }

    /**
     * @param cancelable whether back or a touch outside also dismisses the dialog
     */
    public void showAlertDialogWithDismiss(Activity activity, String message, String title, boolean cancelable) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        // A null title falls back to the app name.
        alertDialog.setTitle(title == null ? getString(R.string.app_name) : title);
        alertDialog.setMessage(message);
        alertDialog.setCancelable(cancelable);
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Showing a dialog needs the UI thread and a live activity.
        alertDialog.create().show();
    }
}
