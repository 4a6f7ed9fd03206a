// Stand-in for Play services' InstanceID: the token is a random id kept for the life of the process.
package com.google.android.gms.iid;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public final class InstanceID {
    private static final InstanceID INSTANCE = new InstanceID();
    private static final String TOKEN = UUID.randomUUID().toString();

    private InstanceID() {
    }

    public static InstanceID getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Arguments ignored; Play services issues per-sender tokens.
     */
    public String getToken(String authorizedEntity, String scope) throws IOException {
        return TOKEN;
    }
}
