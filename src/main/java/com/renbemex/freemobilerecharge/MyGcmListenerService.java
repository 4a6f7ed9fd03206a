/*
 * Receives push messages and acts on the "code" field of the JSON carried under the "data" key.
 * Codes "1" and "2" post a notification that opens AlertActivity, and code "3" stores a new server
 * domain that later requests build their URLs from. After each notification it broadcasts
 * "RECHARGE_HIT", and MainActivity's receiver answers by refetching the wallet balance. Whether a
 * notification can be dismissed depends on the code and on FreeRechargeApplication.isAppRunning.
 */
package com.renbemex.freemobilerecharge;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.app.promo.PrefStore;
import com.google.android.gms.gcm.GcmListenerService;

import org.json.JSONException;
import org.json.JSONObject;

public class MyGcmListenerService extends GcmListenerService {

    private static final String TAG = "MyGcmListenerService";

    /**
     * Logs every extra with its value and class before handling the "data" payload.
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        String payload = data.getString("data");
        for (String key : data.keySet()) {
            Object value = data.get(key);
            Log.d(TAG, String.format("%s %s (%s)", key, value.toString(), value.getClass().getName()));
        }
        Log.d(TAG, "From: " + from);

        Log.d(TAG, "Message: " + payload);

        handlePayload(payload);

    }
    /**
     * code starts as "1", so an unparsable payload still posts a cancelable notification, with
     * empty text. A payload that parses but has no "code" gives "" from optString, which matches
     * no branch, so nothing happens. For example, {"code":"2","msg":"Hi"} posts a sticky
     * notification reading "Hi" while the app is not running.
     */
    private void handlePayload(String payload) {
        String code = "1";
        String msg = "", api = "";
        try {
            JSONObject jsonObject = new JSONObject(payload);
            code = jsonObject.optString("code");
            msg = jsonObject.optString("msg");
            api = jsonObject.optString("api");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (code.equalsIgnoreCase("1")) {
            showNotification(msg, code, true);
        } else if (code.equalsIgnoreCase("2")){
            showNotification(msg, code, false);
        } else if(code.equalsIgnoreCase("3")){
            PrefStore.getInstance(this).setDomain(api);
        }

    }

    /**
     * The current time, cast to int, serves as both the PendingIntent request code and the
     * notification id, so separate notifications neither replace each other nor share an intent.
     * Code "2" while the app is not running gives autoCancel false and ongoing true, so the
     * notification stays until it is tapped. Otherwise it auto-cancels and is not ongoing.
     */
    private void showNotification(String msg, String code, boolean isCancelable) {
        Intent intent = new Intent(this, AlertActivity.class);
        intent.putExtra("message", msg);
        intent.putExtra("code", code);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        Uri defaultSoundUri = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
                this).setSmallIcon(getNotificationIcon())
                .setContentTitle(getString(R.string.app_name))
                .setContentText(msg).setAutoCancel(FreeRechargeApplication.isAppRunning || isCancelable)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg)).setSound(defaultSoundUri).setContentIntent(pendingIntent)
                .setOngoing(!FreeRechargeApplication.isAppRunning && !isCancelable);

        NotificationManager notificationManager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);

        notificationManager.notify((int) System.currentTimeMillis(),
                notificationBuilder.build());
        sendBroadcast(new Intent("RECHARGE_HIT"));
    }

    /**
     * Chooses the white icon on Lollipop and later, where notification icons are drawn from their
     * alpha channel only.
     */
    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_launcher_white : R.drawable.ic_launcher;
    }
}
