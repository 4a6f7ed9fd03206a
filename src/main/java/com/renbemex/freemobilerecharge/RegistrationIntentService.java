/*
 * Runs on the IntentService worker thread: it fetches the instance-ID token for the configured
 * sender id, then reports it with the stored user id to the backend's gcm_register.php using a
 * blocking call on the shared client. Any failure, from the token fetch to the request, is printed
 * and dropped, so this service does not retry.
 */
package com.renbemex.freemobilerecharge;

import android.app.IntentService;
import android.content.Intent;

import com.app.promo.Logger;
import com.app.promo.PrefStore;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Gets the push token for the app's sender id and sends it with the user id to the backend.
 */
public class RegistrationIntentService extends IntentService {

    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // getToken blocks on the network, which is acceptable here because onHandleIntent runs
            // off the main thread.
            String token = InstanceID.getInstance(this).getToken(getString(R.string.gcm_defaultSenderId),
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE);
            PrefStore prefs = PrefStore.getInstance(this);
            // The domain is expected to end with a slash, as BackendTestBase sets it, giving for
            // example ".../webservice/gcm_register.php?user_id=7&gcm_id=<token>".
            String url = prefs.getDomain() + "gcm_register.php?user_id=" + prefs.getUserId() + "&gcm_id=" + token;
            Logger.log("url gcm: " + url);
            Request request = new Request.Builder().url(url).build();
            Response response = FreeRechargeApplication.getInstance().getHttpClient().newCall(request).execute();
            // string() reads the whole body, and OkHttp closes the body once it has been read this
            // way.
            Logger.log("response: ** " + response.body().string());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
