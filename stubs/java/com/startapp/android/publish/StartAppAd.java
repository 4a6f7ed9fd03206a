// Stand-in for the StartApp SDK's StartAppAd: never fills, never ready.
package com.startapp.android.publish;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class StartAppAd extends Ad {
    public enum AdMode {
        AUTOMATIC
    }

    public StartAppAd(Context context) {
    }

    /** Reports a failure with a no-fill message on the main looper. */
    public boolean loadAd(AdMode mode, final AdEventListener listener) {
        errorMessage = "No fill";
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onFailedToReceiveAd(this));
        }
        return true;
    }

    public boolean isReady() {
        return false;
    }

    /** Nothing is ever ready, so the ad is reported as not displayed. */
    public boolean showAd(AdDisplayListener listener) {
        if (listener != null) {
            listener.adNotDisplayed(this);
        }
        return false;
    }
}
