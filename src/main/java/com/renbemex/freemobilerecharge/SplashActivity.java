/*
 * Entry screen that registers the device. With a network, it sends the Android id and account
 * email to register_user.php asynchronously, parses the reply into AppConfig on the UI thread,
 * copies its fields into preferences, rotates the stored ad type and hands off to MainActivity
 * through launchWithAd with finishing requested. When there is no network, the call fails, the
 * HTTP status is unsuccessful, the JSON can't be parsed or the status code isn't "1", it shows a
 * retry dialog. Retry repeats the whole registration and Close finishes.
 */
package com.renbemex.freemobilerecharge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.app.data.AppConfig;
import com.app.promo.AccountUtils;
import com.app.promo.AppUtils;
import com.app.promo.Logger;

import org.json.JSONException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Launcher: registers the device with the backend, stores the returned config and opens
 * MainActivity.
 */
public class SplashActivity extends AdActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        registerUser();
    }

    private void registerUser() {
        // Checked before any request is built, so an offline start shows the no-network message
        // rather than a registration failure.
        if (!AppUtils.isNetworkAvailable(this)) {
            showRetryDialog(getString(R.string.no_network));
            return;
        }
        String email = AccountUtils.getAccountEmail(this);
        // A missing account email is sent as an empty parameter, e.g.
        // "register_user.php?imei=<android id>&email=".
        String url = prefs.getDomain() + "register_user.php?imei=" + AppUtils.getAndroidId(this)
                + "&email=" + (email == null ? "" : email);
        Logger.log("url register: " + url);

        Request request = new Request.Builder().url(url).build();
        // enqueue delivers both callbacks on an OkHttp background thread, which is why each one
        // posts back with runOnUiThread before touching dialogs or starting activities.
        FreeRechargeApplication.getInstance().getHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showRetryDialog(getString(R.string.register_failed));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before close. A non-2xx reply leaves body null, which later
                // takes the same retry path as bad JSON.
                final String body = response.isSuccessful() ? response.body().string() : null;
                // Closing here also releases the connection when the body was never read, as on an
                // unsuccessful status.
                response.close();
                Logger.log("response: ** " + body);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppConfig config = null;
                        try {
                            if (body != null) {
                                config = new AppConfig(body);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Only status code "1" counts as success; any other code, e.g. "0", shows
                        // the retry dialog.
                        if (config == null || !config.getStatusCode().equals("1")) {
                            showRetryDialog(getString(R.string.register_failed));
                        } else {
                            saveConfig(config);
                            // Rotation runs after saveConfig so it works from the ad flag and
                            // random setting just stored.
                            AppUtils.rotateAdType(SplashActivity.this, true);
                            launchWithAd(SplashActivity.this, new Intent(SplashActivity.this, MainActivity.class), true);
                        }
                    }
                });
            }
        });
    }

    /**
     * Copies each AppConfig value into its PrefStore counterpart. Some names differ between the
     * two: referrer amount goes to referral amount, referrer link to referral link, isRated to
     * needRate, other ad to other admob, and total ad count to ad count.
     */
    private void saveConfig(AppConfig config) {
        prefs.setUserId(config.getUserId());
        prefs.setCircle(config.getCircle());
        prefs.setProviderName(config.getProviderName());
        prefs.setProviderCode(config.getProviderCode());
        prefs.setMinRecharge(config.getMinRecharge());
        prefs.setReferralAmount(config.getReferrerAmount());
        prefs.setMaxReferrer(config.getMaxReferrer());
        prefs.setReferralLink(config.getReferrerLink());
        prefs.setAdmob(config.getAdmob());
        prefs.setOtherAdmob(config.getOtherAd());
        prefs.setRatePopup(config.getRatePopup());
        prefs.setNeedRate(config.getIsRated());
        prefs.setRateMoney(config.getRateMoney());
        prefs.setForceUpdate(config.getForceUpdate());
        prefs.setAppVersion(config.getAppVersion());
        prefs.setAdFlag(config.getAdFlag());
        prefs.setApplyPlaystore(config.getApplyPlaystore());
        prefs.setIsRandom(config.getIsRandom());
        prefs.setAdCount(config.getTotalAdCount());
        prefs.setAdDisable(config.getAdDisable());
    }

    /**
     * Not cancelable, so the user must choose Retry or Close. Retry calls registerUser again,
     * which checks the network again first.
     */
    private void showRetryDialog(String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setCancelable(false);
        alertDialog.setTitle(getString(R.string.app_name));
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                registerUser();
            }
        });
        alertDialog.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        alertDialog.create().show();
    }
}
