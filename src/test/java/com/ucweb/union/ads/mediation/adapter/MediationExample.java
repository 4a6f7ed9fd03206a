package com.ucweb.union.ads.mediation.adapter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ucweb.union.ads.AdError;
import com.ucweb.union.ads.AdException;
import com.ucweb.union.ads.AdRequest$1;
import com.ucweb.union.ads.common.config.network.NetworkConfig;
import com.ucweb.union.ads.mediation.api.BannerAdListener;
import com.ucweb.union.ads.mediation.api.BannerAdapter;
import com.ucweb.union.ads.mediation.api.InterstitialAdListener;
import com.ucweb.union.ads.mediation.api.InterstitialAdapter;
import com.ucweb.union.ads.mediation.api.NativeAdListener;
import com.ucweb.union.ads.mediation.api.NativeAdapter;
import com.ucweb.union.ads.mediation.loader.MediationLoader;
import com.ucweb.union.base.data.AdExtras;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The example for the README ("Example: the UC mediation adapters"): it does the UC union SDK
 * mediation loader's part for AdMobAdapter and UnionAdapter and prints every listener callback.
 * Not a test (its name does not end in Test): run it with
 * {@code mvn -B -q test -Dtest=MediationExample -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationExample {

    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        AdRequest$1.appContext = app;
        NetworkConfig config = new NetworkConfig(Collections.singletonMap("id", "example-unit"));
        AdMobAdapter admob = new AdMobAdapter();
        UnionAdapter union = new UnionAdapter();
        drive(app, config, admob, admob, admob, () -> admob.loader = new MediationLoader());
        drive(app, config, union, union, union, () -> union.loader = new MediationLoader());
    }

    private static void drive(Application app, NetworkConfig config, BannerAdapter banner,
            InterstitialAdapter interstitial, NativeAdapter nativeAd, Runnable setLoader) {
        String name = banner.getNetworkName();
        System.out.println("== " + name);
        banner.loadBanner(new BannerAdListener() {
            public void onAdLoaded(BannerAdapter a) { say(a.getNetworkName(), "banner onAdLoaded", null); }
            public void onAdShow(BannerAdapter a) { say(a.getNetworkName(), "banner onAdShow", null); }
            public void onAdError(BannerAdapter a, AdError e) { say(a.getNetworkName(), "banner onAdError", e); }
            public void onClicked(BannerAdapter a) { say(a.getNetworkName(), "banner onClicked", null); }
            public void onClosed(BannerAdapter a) { say(a.getNetworkName(), "banner onClosed", null); }
        }, app, config, new AdExtras());
        interstitial.loadInterstitial(new InterstitialAdListener() {
            public void onAdLoaded(InterstitialAdapter a) { say(a.getNetworkName(), "interstitial onAdLoaded", null); }
            public void onAdShow(InterstitialAdapter a) { say(a.getNetworkName(), "interstitial onAdShow", null); }
            public void onAdError(InterstitialAdapter a, AdError e) { say(a.getNetworkName(), "interstitial onAdError", e); }
            public void onClicked(InterstitialAdapter a) { say(a.getNetworkName(), "interstitial onClicked", null); }
            public void onDismissed(InterstitialAdapter a) { say(a.getNetworkName(), "interstitial onDismissed", null); }
        }, app, config, new AdExtras());
        shadowOf(Looper.getMainLooper()).idle();
        interstitial.showInterstitial();
        Intent started = shadowOf(app).getNextStartedActivity();
        System.out.println(name + " showInterstitial started: "
                + (started == null ? "nothing" : started.getComponent().getShortClassName()));
        NativeAdListener nativeListener = new NativeAdListener() {
            public void onNativeAdReady(NativeAdapter a, MediationLoader l, AdExtras x) {
                say(a.getNetworkName(), "native onNativeAdReady", null);
            }
            public void onAdLoaded(NativeAdapter a) { say(a.getNetworkName(), "native onAdLoaded", null); }
            public void onAdShow(NativeAdapter a) { say(a.getNetworkName(), "native onAdShow", null); }
            public void onAdError(NativeAdapter a, AdError e) { say(a.getNetworkName(), "native onAdError", e); }
            public void onClicked(NativeAdapter a) { say(a.getNetworkName(), "native onClicked", null); }
        };
        loadNative(nativeAd, nativeListener, app, config); // no loader set yet: AdException
        setLoader.run();
        loadNative(nativeAd, nativeListener, app, config); // with a loader: the stand-in's no-fill
        shadowOf(Looper.getMainLooper()).idle();
        View icon = new ImageView(app);
        nativeAd.registerViews(new FrameLayout(app), icon, new ImageView(app), new TextView(app),
                new TextView(app), new TextView(app));
        System.out.println(name + " registerViews done, icon has a click listener: " + icon.hasOnClickListeners());
    }

    private static void loadNative(NativeAdapter adapter, NativeAdListener listener, Application app,
            NetworkConfig config) {
        try {
            adapter.loadNative(listener, app, config, new AdExtras());
        } catch (AdException e) {
            System.out.println(adapter.getNetworkName() + " loadNative threw AdException: " + e.getMessage());
        }
    }

    private static void say(String network, String callback, AdError error) {
        System.out.println(network + " " + callback + (error == null ? "" : ": " + error.getErrorMessage()));
    }
}
