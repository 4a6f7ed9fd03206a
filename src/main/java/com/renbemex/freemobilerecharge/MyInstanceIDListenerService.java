/*
 * Restarts RegistrationIntentService whenever the Instance ID token is refreshed, so push
 * registration uses the new token.
 */
package com.renbemex.freemobilerecharge;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class MyInstanceIDListenerService extends InstanceIDListenerService {
    @Override
    public void onTokenRefresh() {
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }
}
