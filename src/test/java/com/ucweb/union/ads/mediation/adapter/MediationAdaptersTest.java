package com.ucweb.union.ads.mediation.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ucweb.union.ads.AdError;
import com.ucweb.union.ads.AdException;
import com.ucweb.union.ads.AdRequest$1;
import com.ucweb.union.ads.common.config.network.NetworkConfig;
import com.ucweb.union.ads.mediation.api.BannerAdListener;
import com.ucweb.union.ads.mediation.api.BannerAdapter;
import com.ucweb.union.ads.mediation.api.InterstitialAdListener;
import com.ucweb.union.ads.mediation.api.InterstitialAdapter;
import com.ucweb.union.ads.mediation.api.NativeAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 15: the adapters' own error mapping and loader check, driven as the mediation loader does. */
@RunWith(RobolectricTestRunner.class)
public class MediationAdaptersTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NetworkConfig config = new NetworkConfig(Collections.singletonMap("id", "unit"));
    private final List<AdError> errors = new ArrayList<>();

    @Before
    public void setUp() {
        AdRequest$1.appContext = app;
    }

    @Test
    public void adMobBannerMapsCode3ToNoFill() {
        AdMobAdapter adapter = new AdMobAdapter();
        adapter.loadBanner(new BannerAdListener() {
            public void onAdLoaded(BannerAdapter a) { fail("loaded"); }
            public void onAdShow(BannerAdapter a) { fail("shown"); }
            public void onAdError(BannerAdapter a, AdError e) { assertSame(adapter, a); errors.add(e); }
            public void onClicked(BannerAdapter a) { fail("clicked"); }
            public void onClosed(BannerAdapter a) { fail("closed"); }
        }, app, config, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(AdError.NO_FILL), errors);
    }

    @Test
    public void loadNativeWithoutLoaderThrows() {
        for (NativeAdapter adapter : new NativeAdapter[] {new AdMobAdapter(), new UnionAdapter()}) {
            try {
                adapter.loadNative(null, app, config, null);
                fail(adapter.getNetworkName() + " loaded without a loader");
            } catch (AdException e) {
                assertTrue(e.getMessage(), e.getMessage().startsWith(adapter.getNetworkName() + " Loader is undefined"));
            }
        }
    }

    @Test
    public void unionInterstitialReportsNoFill() {
        UnionAdapter adapter = new UnionAdapter();
        adapter.loadInterstitial(new InterstitialAdListener() {
            public void onAdLoaded(InterstitialAdapter a) { fail("loaded"); }
            public void onAdShow(InterstitialAdapter a) { fail("shown"); }
            public void onAdError(InterstitialAdapter a, AdError e) { assertSame(adapter, a); errors.add(e); }
            public void onClicked(InterstitialAdapter a) { fail("clicked"); }
            public void onDismissed(InterstitialAdapter a) { fail("dismissed"); }
        }, app, config, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(AdError.NO_FILL), errors);
    }
}
