/*
 * Tests AdActivity through RefererActivity after a registration via SplashActivity, set up as a
 * later start of an install from the Play Store. open() stores a network flag, then builds a fresh
 * screen and returns the ad type that screen picked. The tests cover how flags map to networks,
 * the conditions under which the type falls back to NONE, how launchWithAd counts ads up to the
 * stored limit while still starting its target, and how a navigation held back resumes when the
 * last allowed interstitial closes.
 */
package com.renbemex.freemobilerecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.winsofttech.ucunionsdk.UcUnionAdSdk.AdType;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;

public class AdActivityTest extends BackendTestBase {
    /**
     * The screen most recently built by open; launch starts its target from it.
     */
    private AdActivity screen;

    /** A later start of a Play Store install, with ads rotating. */
    @Before
    public void register() {
        registerThroughSplash();
        prefs.setFirstTime(false);
        prefs.setApplyPlaystore("1");
        // Recording the store's package as installer makes the install count as from the Play
        // Store, one of the conditions the network choice checks.
        context.getPackageManager().setInstallerPackageName(context.getPackageName(), "com.android.vending");
    }

    private AdType open(String flag) {
        prefs.setRandom(flag);
        // RefererActivity serves as a concrete AdActivity subclass whose chosen adType can be
        // read.
        screen = Robolectric.buildActivity(RefererActivity.class).setup().get();
        return screen.adType;
    }

    private int count() {
        return FreeRechargeApplication.getInstance().count;
    }

    private void launch(boolean finish) {
        Intent target = new Intent(screen, AboutUsActivity.class);
        screen.launchWithAd(screen, target, finish);
        // Each launch must start the target itself, whether or not an ad was shown.
        assertEquals(target, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void loadsStoredNetworkCountsLaunchesAndNavigatesWhenNoAdIsReady() {
        assertEquals(AdType.FB, open("FB"));
        // One second of main-looper time lets the screen's scheduled ad work run; after it the
        // banner container holds a Facebook AdView and the counter reads 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup banner = (ViewGroup) screen.findViewById(R.id.AdContainer1);
        assertEquals(com.facebook.ads.AdView.class, banner.getChildAt(0).getClass());
        assertEquals(1, count());
        launch(false);
        launch(false);
        // Two more launches bring the counter to the stored limit, and a further launch leaves it
        // there while still starting the target and finishing the screen.
        assertEquals(prefs.getAdCount(), count());
        launch(true);
        assertEquals(prefs.getAdCount(), count());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void networkFollowsFlagOnlyForRotatingPlayStoreInstallsAfterFirstStart() {
        assertEquals(AdType.STARTAPP, open("SA"));
        assertNotNull(screen.startAppAd);
        assertEquals(AdType.ADMOB, open("AM"));
        assertEquals(AdType.UC, open("UC"));
        prefs.setApplyPlaystore("0");
        // Without the Play Store setting applied, the type is NONE.
        assertEquals(AdType.NONE, open("AM"));
        prefs.setApplyPlaystore("1");
        prefs.setIsRandom("0");
        // With rotation off, the type is NONE.
        assertEquals(AdType.NONE, open("AM"));
        prefs.setIsRandom("1");
        prefs.setFirstTime(true);
        // A first start gives NONE unless the one-ad marker is set, as the next step shows.
        assertEquals(AdType.NONE, open("AM"));
        prefs.setOneAd(true);
        assertEquals(AdType.ADMOB, open("AM"));
        prefs.setFirstTime(false);
        context.getPackageManager().setInstallerPackageName(context.getPackageName(), "com.example.other");
        // An installer other than the Play Store gives NONE.
        assertEquals(AdType.NONE, open("AM"));
    }

    @Test
    public void navigationGoesOnAfterTheLastAllowedAdClosesAndOnInMobi() throws Exception {
        assertEquals(AdType.ADMOB, open("AM"));
        screen.loadInterstitial();
        // As launchWithAd leaves things when it shows the last allowed ad: counted, target pending.
        FreeRechargeApplication.getInstance().count = prefs.getAdCount();
        screen.pendingIntent = new Intent(screen, AboutUsActivity.class);
        screen.finishTarget = screen;
        screen.finishAfter = true;
        // Reflection reaches the listener the screen attached to the AdMob interstitial, so its
        // close can be simulated without a real ad.
        Field listener = com.google.android.gms.ads.InterstitialAd.class.getDeclaredField("adListener");
        listener.setAccessible(true);
        ((AdListener) listener.get(screen.admobInterstitial)).onAdClosed();
        assertEquals(screen.pendingIntent, shadowOf(screen).getNextStartedActivity());
        assertTrue(screen.isFinishing());

        // With the counter reset, the InMobi screen's launch should count once, from 0 to 1.
        FreeRechargeApplication.getInstance().count = 0;
        assertEquals(AdType.INMOBI, open("IM"));
        launch(false);
        assertEquals(1, count());
    }

    @Test
    public void adDisableStartsTargetsDirectlyWithoutCounting() {
        // With ads disabled the type is NONE, and the counter still reads 1 after two launches, so
        // the launches add nothing.
        prefs.setAdDisable("1");
        assertEquals(AdType.NONE, open("FB"));
        launch(false);
        launch(true);
        assertEquals(1, count());
        assertTrue(screen.isFinishing());
    }
}
