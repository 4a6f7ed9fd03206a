// Stand-in for the UC union ad SDK wrapper (com.winsofttech.ucunionsdk): never fills, nothing is ever ready.
package com.winsofttech.ucunionsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;

public class UcUnionAdSdk {
    public static final String AD_AM = "AM";
    public static final String AD_FB = "FB";
    public static final String AD_UC = "UC";
    public static final String AD_SA = "SA";
    public static final String AD_IM = "IM";

    /** The failure code reported for no fill; the callbacks mirror AdMob's, whose no-fill code is 3. */
    private static final int NO_FILL = 3;

    /** The loaded interstitial; stays null because nothing ever fills. */
    public Object mInterstitial;

    public enum AdType {
        NONE, ADMOB, FB, UC, STARTAPP, INMOBI
    }

    public interface InterStitialUcAdsListner {
        void onAdLoaded();

        void onAdOpened();

        void onAdClosed();

        void onAdFailedToLoad(int errorCode);

        void onAdCloseAndRedirect(Intent intent, int requestCode, boolean finish, Activity activity);
    }

    public UcUnionAdSdk(Context context) {
    }

    /** Reports no fill on the main looper when a listener is given. */
    public void loadAds(boolean isFirstBanner, boolean loadBanner, boolean loadInterstitial, boolean showNow,
            boolean useUnion, LinearLayout container, String trafficPlacement, String bannerPlacement,
            String interstitialPlacement, final InterStitialUcAdsListner listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(NO_FILL));
        }
    }

    /** Nothing is ever loaded, so there is nothing to show. */
    public void showInterstitial(Intent target, int requestCode, boolean forResult, boolean finishActivity) {
    }
}
