package com.ucweb.union.ads.mediation.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.ucweb.union.ads.AdError;
import com.ucweb.union.ads.AdException;
import com.ucweb.union.ads.AdRequest$1;
import com.ucweb.union.ads.NativeAdAssets;
import com.ucweb.union.ads.common.config.network.NetworkConfig;
import com.ucweb.union.ads.mediation.api.BannerAdListener;
import com.ucweb.union.ads.mediation.api.BannerAdapter;
import com.ucweb.union.ads.mediation.api.InterstitialAdListener;
import com.ucweb.union.ads.mediation.api.InterstitialAdapter;
import com.ucweb.union.ads.mediation.api.NativeAdListener;
import com.ucweb.union.ads.mediation.api.NativeAdapter;
import com.ucweb.union.ads.mediation.loader.MediationLoader;
import com.ucweb.union.ads.union.UnionAdListener;
import com.ucweb.union.ads.union.UnionNativeLoader;
import com.ucweb.union.ads.union.model.NativeAdData;
import com.ucweb.union.base.data.AdExtras;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The adapters' own error mapping and loader check, driven as the mediation loader does. */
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
    public void adMobRegisterViewsPutsTheAdViewInTheContainer() {
        FrameLayout container = new FrameLayout(app);
        new AdMobAdapter().registerViews(container, new ImageView(app), new ImageView(app), new TextView(app));
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof NativeAppInstallAdView);
    }

    @Test
    public void unionNativeWithoutIconsIsReady() throws Exception {
        UnionAdapter adapter = new UnionAdapter();
        adapter.loader = new MediationLoader();
        List<AdExtras> ready = new ArrayList<>();
        adapter.loadNative(new NativeAdListener() {
            public void onNativeAdReady(NativeAdapter a, MediationLoader l, AdExtras assets) { ready.add(assets); }
            public void onAdLoaded(NativeAdapter a) { }
            public void onAdShow(NativeAdapter a) { fail("shown"); }
            public void onAdError(NativeAdapter a, AdError e) { errors.add(e); }
            public void onClicked(NativeAdapter a) { fail("clicked"); }
        }, app, config, null);
        adapter.nativeLoader.nativeAdData = new NativeAdData() {
            public List<NativeAdAssets.Image> getIcons() { return Collections.emptyList(); }
            public List<NativeAdAssets.Image> getImages() { return Collections.emptyList(); }
            public String getBody() { return "body"; }
            public String getTitle() { return "title"; }
            public String getCallToAction() { return "Install"; }
            public double getRating() { return 4; }
        };
        Field listener = UnionNativeLoader.class.getDeclaredField("listener"); // the SDK reports the load
        listener.setAccessible(true);
        ((UnionAdListener) listener.get(adapter.nativeLoader)).onLoaded(null);
        assertEquals(1, ready.size());
        assertEquals("title", AdExtras.getString(ready.get(0), 100, null));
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
