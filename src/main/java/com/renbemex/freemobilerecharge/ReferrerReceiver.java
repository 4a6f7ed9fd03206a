/*
 * Handles the install-referrer broadcast. It decodes the referrer extra, stores it as the referral
 * id when no id is stored yet, and reports it to one of two server endpoints. A referrer
 * containing an underscore goes to a campaign callback; any other referrer goes to the
 * referrer-amount endpoint along with the device's Android id and account email. Each request
 * clears the stored id once it gets a successful response, so the id stays stored after a failure.
 */
package com.renbemex.freemobilerecharge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import com.app.promo.AccountUtils;
import com.app.promo.AppUtils;
import com.app.promo.Logger;
import com.app.promo.PrefStore;

public class ReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Other actions are ignored.
        if (action != null && TextUtils.equals(action,
                "com.android.vending.INSTALL_REFERRER")) {
            try {
                String referrer = intent.getStringExtra("referrer");

                if (referrer == null || referrer.length() == 0)
                    return;
                Logger.logKeyValue("ReferrerReceiver1 ", referrer);

                try {
                    // Decoded once as UTF-8. Example: 'abc%5F12' becomes 'abc_12', which then
                    // counts as a campaign referrer.
                    referrer = URLDecoder.decode(referrer, "UTF-8");
                    Log.e("Referrer is: ", "" + referrer);

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return;
                }
                Logger.logKeyValue("ReferrerReceiver2 ", referrer);
                PrefStore prefStore = PrefStore.getInstance(context);
                String referralId = prefStore.getReferralId();
                // A referrer is stored and reported only while no id is stored. A stored id blocks
                // later broadcasts until a successful response sets the id back to null.
                if (referralId == null) {
                    prefStore.setReferralId(referrer);
                    if (referrer.contains("_")) {
                        sendCampaignCallback(context);
                    } else {
                        sendReferrerAmount(context);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void sendReferrerAmount(Context context) {
        final PrefStore prefs = PrefStore.getInstance(context);
        // Reads the id that onReceive has just stored; an empty id sends nothing.
        if (!TextUtils.isEmpty(prefs.getReferralId())) {

            final String referralId = prefs.getReferralId();
            String referrerUrl = prefs.getDomain() + "add_referrer_amount.php?uid=" + referralId + "&imei=" + AppUtils.getAndroidId(context) + "&email=" + AccountUtils.getAccountEmail(context);
            Logger.log("url referer: " + referrerUrl);


            final Request request = new Request.Builder()
                    .url(referrerUrl)
                    .build();
            FreeRechargeApplication.getInstance().getHttpClient().newCall(request).enqueue(new Callback() {
                @Override public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                }

                @Override public void onResponse(Call call, Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        response.close();
                    } else {
                        final String body = response.body().string();
                        Logger.log("response: ** " + body);
                        // Cleared only on a successful status, so a failure leaves the id stored.
                        prefs.setReferralId(null);
                    }
                }
            });
        }
    }

    private void sendCampaignCallback(Context context) {
        final PrefStore prefs = PrefStore.getInstance(context);
        if (!TextUtils.isEmpty(prefs.getReferralId())) {
            // Takes its domain from a string resource, not from the stored domain, and sends only
            // the click id and the Android id.
            String callbackUrl = context.getString(R.string.domain_raju) + "camp_callback.php?clickid=" + prefs.getReferralId() + "&imei=" + AppUtils.getAndroidId(context);
            Logger.log("url referer: " + callbackUrl);
            final Request request = new Request.Builder()
                    .url(callbackUrl)
                    .build();
            FreeRechargeApplication.getInstance().getHttpClient().newCall(request).enqueue(new Callback() {
                @Override public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                }

                @Override public void onResponse(Call call, Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        response.close();
                    } else {
                        final String body = response.body().string();
                        Logger.log("response: ** " + body);
                        // As in sendReferrerAmount, only a successful status clears the stored id.
                        prefs.setReferralId(null);

                    }
                }
            });
        }
    }
}
