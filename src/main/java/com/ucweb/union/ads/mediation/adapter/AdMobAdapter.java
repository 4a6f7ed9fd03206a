/*
 * Bridges the mediation layer's banner, interstitial and native requests to the Google Mobile Ads
 * SDK. Each load method builds an AdRequest, reads the ad unit from the config entry "id", and
 * attaches an SDK listener. That listener forwards SDK events to the mediation listener with this
 * adapter as the source, and maps SDK error codes to AdError. What a load leaves in the fields is
 * used by later calls: getBannerView returns the banner view, showInterstitial needs the loaded
 * interstitial, and registerViews binds the stored native ad. So each of these only has something
 * to work with after its matching load.
 */
package com.ucweb.union.ads.mediation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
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
import com.ucweb.union.base.data.AdExtras;
import com.ucweb.union.base.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public final class AdMobAdapter implements BannerAdapter, InterstitialAdapter, NativeAdapter {
    /**
     * Set by loadNative and replaced by each later native load.
     */
    private AdLoader adLoader;
    private AdView bannerView;
    /**
     * Saved by loadInterstitial so showInterstitial can send onAdShow to the same listener that
     * receives the load events.
     */
    private InterstitialAdListener interstitialListener;
    private InterstitialAd interstitialAd;
    /**
     * Created by the first registerViews call and reused by every later one.
     */
    private NativeAppInstallAdView nativeAdView;
    /**
     * Filled when an app-install ad arrives; it stays null until then, and registerViews passes
     * whatever it holds to nativeAdView.
     */
    private NativeAppInstallAd nativeAd;
    /**
     * Must be set before loadNative, which throws AdException while it is null; it is handed back
     * to the listener through onNativeAdReady.
     */
    public MediationLoader loader;

    public AdMobAdapter() {
    }

    @Override
    public final String getNetworkName() {
        return "admob";
    }

    @Override
    public final void loadBanner(final BannerAdListener listener, Context context, NetworkConfig config, AdExtras extras) {
        // Built from the application context, so the view is not tied to the caller's Activity.
        this.bannerView = new AdView(context.getApplicationContext());
        String testDeviceId = AdExtras.getString(extras, 102, null);
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        // An empty or absent id in extras key 102 leaves the request without test devices; with an
        // id, both the emulator and that device are marked as test devices.
        if (!StringUtils.isEmpty(testDeviceId)) {
            requestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice(testDeviceId);
        }

        AdRequest request = requestBuilder.build();
        // SMART_BANNER lets the SDK size the banner to the screen width.
        this.bannerView.setAdSize(AdSize.SMART_BANNER);
        this.bannerView.setAdUnitId(config.get("id"));
        this.bannerView.loadAd(request);
        final AdMobAdapter adapter = this;
        AdListener adListener = new AdListener() {
            @Override
            public final void onAdLoaded() {
                super.onAdLoaded();
                // A banner has no separate show step, so load is reported first and show right
                // after it.
                listener.onAdLoaded(adapter);
                listener.onAdShow(adapter);
            }

            @Override
            public final void onAdFailedToLoad(int errorCode) {
                // AdMob reports 2 for a network error and 3 for no fill
                AdError error;
                switch (errorCode) {
                    case 2:
                        error = AdError.NETWORK_ERROR;
                        break;
                    case 3:
                        error = AdError.NO_FILL;
                        break;
                    // Any code other than 2 or 3, for example 0, falls through to INTERNAL_ERROR.
                    default:
                        error = AdError.INTERNAL_ERROR;
                }

                listener.onAdError(adapter, error);
            }

            @Override
            public final void onAdOpened() {
                super.onAdOpened();
                // An opened banner is reported to the mediation layer as a click.
                listener.onClicked(adapter);
            }

            @Override
            public final void onAdClosed() {
                super.onAdClosed();
                listener.onClosed(adapter);
            }
        };
        this.bannerView.setAdListener(adListener);
        this.bannerView.loadAd(request);
    }

    @Override
    public final ViewGroup getBannerView() {
        // Null until loadBanner has run.
        return this.bannerView;
    }

    @Override
    public final void loadInterstitial(final InterstitialAdListener listener, Context context, NetworkConfig config, AdExtras extras) {
        this.interstitialAd = new InterstitialAd(context.getApplicationContext());
        String testDeviceId = AdExtras.getString(extras, 102, null);
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        if (!StringUtils.isEmpty(testDeviceId)) {
            requestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice(testDeviceId);
        }

        AdRequest request = requestBuilder.build();
        this.interstitialAd.setAdUnitId(config.get("id"));
        this.interstitialListener = listener;
        final AdMobAdapter adapter = this;
        AdListener adListener = new AdListener() {
            @Override
            public final void onAdLoaded() {
                listener.onAdLoaded(adapter);
            }

            @Override
            public final void onAdLeftApplication() {
                // For interstitials the click is taken from the user leaving the app; onAdOpened
                // below is left empty, so opening sends nothing.
                listener.onClicked(adapter);
            }

            @Override
            public final void onAdClosed() {
                // Closing the full-screen ad is reported as a dismissal.
                listener.onDismissed(adapter);
            }

            @Override
            public final void onAdFailedToLoad(int errorCode) {
                AdError error;
                // Codes map as for the banner; any code but 2 or 3 becomes INTERNAL_ERROR.
                switch (errorCode) {
                    case 2:
                        error = AdError.NETWORK_ERROR;
                        break;
                    case 3:
                        error = AdError.NO_FILL;
                        break;
                    default:
                        error = AdError.INTERNAL_ERROR;
                }

                listener.onAdError(adapter, error);
            }

            @Override
            public final void onAdOpened() {
            }
        };
        this.interstitialAd.setAdListener(adListener);
        this.interstitialAd.loadAd(request);
    }

    @Override
    public final void showInterstitial() {
        // Before a load has finished, or when loadInterstitial never ran, the call does nothing
        // and no event is sent.
        if (this.interstitialAd != null && this.interstitialAd.isLoaded()) {
            if (this.interstitialListener != null) {
                // onAdShow goes out before show() is called.
                this.interstitialListener.onAdShow(this);
            }

            this.interstitialAd.show();
        }

    }

    @Override
    public final void loadNative(final NativeAdListener listener, Context context, NetworkConfig config, AdExtras extras) throws AdException {
        if (this.loader == null) {
            throw new AdException("admob Loader is undefined, you should constructed with a loader GoogleAdapter.withLoader");
        } else {
            String testDeviceId = AdExtras.getString(extras, 102, null);
            AdRequest.Builder requestBuilder = new AdRequest.Builder();
            if (!StringUtils.isEmpty(testDeviceId)) {
                requestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice(testDeviceId);
            }

            AdRequest request = requestBuilder.build();
            final AdMobAdapter adapter = this;
            // The ad unit comes from the config entry "id", and the loader built here only asks
            // for app-install ads.
            AdLoader.Builder loaderBuilder = new AdLoader.Builder(context.getApplicationContext(), config.get("id"));
            NativeAppInstallAd.OnAppInstallAdLoadedListener installAdListener = new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public final void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                    // Stored for registerViews, which binds it to nativeAdView.
                    adapter.nativeAd = ad;
                    AdExtras assets = new AdExtras();
                    List<NativeAd.Image> adImages = ad.getImages();
                    List<NativeAdAssets.Image> images = new ArrayList<>();

                    // Null entries are skipped, so the list can be shorter than the SDK's; each
                    // kept image carries its URI as a string and its scale.
                    for (NativeAd.Image image : adImages) {
                        if (image != null) {
                            images.add(new NativeAdAssets.Image(image.getUri().toString(), image.getScale()));
                        }
                    }

                    // Keys used: 301 images, 201 icon, 100 headline, 101 body, 102 call to action,
                    // 104 star rating, 105 price.
                    assets.put(301, images);
                    NativeAd.Image icon = ad.getIcon();
                    // Without an icon, key 201 is left unset rather than set to null.
                    if (icon != null) {
                        assets.put(201, new NativeAdAssets.Image(icon.getUri().toString(), icon.getScale()));
                    }

                    assets.put(101, ad.getBody().toString());
                    assets.put(100, ad.getHeadline().toString());
                    assets.put(102, ad.getCallToAction().toString());
                    assets.put(104, ad.getStarRating());
                    assets.put(105, ad.getPrice());
                    // Assets are handed over before onAdLoaded, so the listener already has them
                    // when the load is reported.
                    listener.onNativeAdReady(adapter, adapter.loader, assets);
                    listener.onAdLoaded(adapter);
                }
            };
            this.adLoader = loaderBuilder.forAppInstallAd(installAdListener).withAdListener(new AdListener() {
                @Override
                public final void onAdFailedToLoad(int errorCode) {
                    AdError error;
                    switch (errorCode) {
                        case 2:
                            error = AdError.NETWORK_ERROR;
                            break;
                        case 3:
                            error = AdError.NO_FILL;
                            break;
                        default:
                            error = AdError.INTERNAL_ERROR;
                    }

                    listener.onAdError(adapter, error);
                }
            }).build();
            // The result arrives through onAppInstallAdLoaded or onAdFailedToLoad, not as a return
            // value.
            this.adLoader.loadAd(request);
        }
    }

    @Override
    public final void registerViews(ViewGroup container, View... views) {
        // The view is created once, joins the first container and is reused on later calls, so
        // views bound earlier stay bound until they are replaced.
        if (this.nativeAdView == null) {
            // The context comes from AdRequest$1.appContext, not from the container.
            this.nativeAdView = new NativeAppInstallAdView(AdRequest$1.appContext);
            container.addView(this.nativeAdView);
        }

        // Views come in order: icon, image, headline, body, call to action
        int index;
        // Example: six views bind the first five roles and the sixth is ignored; two views set
        // only the icon and the image.
        for (index = 0; index < (views.length > 5 ? 5 : views.length); ++index) {
            View view = views[index];
            switch (index) {
                case 0:
                    this.nativeAdView.setIconView(view);
                    break;
                case 1:
                    this.nativeAdView.setImageView(view);
                    break;
                case 2:
                    this.nativeAdView.setHeadlineView(view);
                    break;
                case 3:
                    this.nativeAdView.setBodyView(view);
                    break;
                case 4:
                    this.nativeAdView.setCallToActionView(view);
                    break;
                default:
                    break;
            }
        }
        // The loaded ad goes to the view, which tracks its clicks and impressions.
        this.nativeAdView.setNativeAd(this.nativeAd);

    }

    @Override
    public final void recordImpression() {
    }

    @Override
    public final void destroy() {
    }
}
