/*
 * Serves banner, interstitial and native requests from the mediation layer through the network's
 * own Union classes. Each load method wraps the mediation listener in a UnionAdListener that
 * forwards load, show and click events with this adapter as the source. Error callbacks that
 * arrive off the main thread are moved onto it. The UnionBanner, UnionInterstitial or
 * UnionNativeLoader that a load creates is kept in a field, and getBannerView, showInterstitial,
 * registerViews, recordImpression and destroy act on it. Native loads reuse cached ads while they
 * are younger than a configured age.
 */
package com.ucweb.union.ads.mediation.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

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
import com.ucweb.union.ads.union.InterstitialActivity;
import com.ucweb.union.ads.union.UnionAd;
import com.ucweb.union.ads.union.UnionAdListener;
import com.ucweb.union.ads.union.UnionBanner;
import com.ucweb.union.ads.union.UnionInterstitial;
import com.ucweb.union.ads.union.UnionNativeLoader;
import com.ucweb.union.ads.union.UnionNativeLoader$1;
import com.ucweb.union.ads.union.config.nativead.NativeAdConfig;
import com.ucweb.union.ads.union.model.NativeAdData;
import com.ucweb.union.base.app.AppState;
import com.ucweb.union.base.component.MainThread;
import com.ucweb.union.base.config.ConfigCenter;
import com.ucweb.union.base.data.AdExtras;

import java.util.List;

public final class UnionAdapter implements BannerAdapter, InterstitialAdapter, NativeAdapter {
    private UnionBanner bannerAd;
    private UnionInterstitial interstitial;
    /**
     * Holds the loader of the latest loadNative; it is package-private and replaced by each native
     * load.
     */
    UnionNativeLoader nativeLoader;
    /**
     * Must be set before loadNative, which throws AdException while it is null; it is passed back
     * through onNativeAdReady.
     */
    public MediationLoader loader;

    @Override
    public final String getNetworkName() {
        return "union";
    }

    @Override
    public final ViewGroup getBannerView() {
        // Needs loadBanner to have created bannerAd first.
        return this.bannerAd.adView;
    }

    @Override
    public final void loadBanner(final BannerAdListener listener, Context context, NetworkConfig config, AdExtras extras) {
        // Any exception while building or starting the banner is reported as INTERNAL_ERROR, on
        // the calling thread.
        try {
            final UnionAdapter adapter = this;
            UnionAdListener adListener = new UnionAdListener() {
                @Override
                public final void onError(final AdError error) {
                    // Errors are always reported on the main thread
                    if (AppState.isMainThread()) {
                        listener.onAdError(adapter, error);
                    } else {
                        // Posting defers the call, so an error from another thread arrives after
                        // onError has returned.
                        MainThread.post(new Runnable() {
                            @Override
                            public final void run() {
                                listener.onAdError(adapter, error);
                            }
                        });
                    }

                }

                @Override
                public final void onLoaded(final UnionAd ad) {
                    listener.onAdLoaded(adapter);
                    // The banner is shown right after onAdLoaded, without waiting for the caller.
                    ad.show();
                }

                @Override
                public final void onClose() {
                }

                @Override
                public final void onClick() {
                    listener.onClicked(adapter);
                }

                @Override
                public final void onShow() {
                    listener.onAdShow(adapter);
                }
            };
            this.bannerAd = new UnionBanner(config, adListener);
            this.bannerAd.adLoader.load();
        } catch (Exception e) {
            listener.onAdError(this, AdError.INTERNAL_ERROR);
        }

    }

    @Override
    public final void loadInterstitial(final InterstitialAdListener listener, Context context, NetworkConfig config, AdExtras extras) {
        // Unlike loadBanner there is no try block here, so exceptions from building or starting
        // the interstitial reach the caller.
        final UnionAdapter adapter = this;
        UnionAdListener adListener = new UnionAdListener() {
            @Override
            public final void onError(final AdError error) {
                if (AppState.isMainThread()) {
                    listener.onAdError(adapter, error);
                } else {
                    MainThread.post(new Runnable() {
                        @Override
                        public final void run() {
                            listener.onAdError(adapter, error);
                        }
                    });
                }

            }

            @Override
            public final void onLoaded(UnionAd ad) {
                // Only the load is reported; showing waits for showInterstitial.
                listener.onAdLoaded(adapter);
            }

            @Override
            public final void onClose() {
                listener.onDismissed(adapter);
            }

            @Override
            public final void onClick() {
                listener.onClicked(adapter);
            }

            @Override
            public final void onShow() {
                listener.onAdShow(adapter);
            }
        };
        this.interstitial = new UnionInterstitial(config, adListener);
        this.interstitial.adLoader.load();
    }

    @Override
    public final void showInterstitial() {
        // Needs a prior loadInterstitial; without one, nothing happens.
        if (this.interstitial != null) {
            Context appContext = AdRequest$1.appContext;
            Intent intent = new Intent(appContext, InterstitialActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from an application
            // context rather than an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The activity receives only the interstitial's id under "interstitial_id", not the
            // object itself.
            intent.putExtra("interstitial_id", this.interstitial.interstitialId);
            appContext.startActivity(intent);
        }

    }

    @Override
    public final void loadNative(final NativeAdListener listener, Context context, NetworkConfig config, AdExtras extras) throws AdException {
        if (this.loader == null) {
            throw new AdException("union Loader is undefined, you should constructed with a loader UnionAdapter.withLoader");
        } else {
            final UnionAdapter adapter = this;
            // The listener must exist before the loader that takes it, so a one-element array
            // gives the listener a slot to reach that loader once it is assigned; a plain local
            // could not be captured before assignment.
            final UnionNativeLoader[] thisLoad = new UnionNativeLoader[1];
            UnionAdListener adListener = new UnionAdListener() {
                @Override
                public final void onError(final AdError error) {
                    if (AppState.isMainThread()) {
                        listener.onAdError(adapter, error);
                    } else {
                        MainThread.post(new Runnable() {
                            @Override
                            public final void run() {
                                listener.onAdError(adapter, error);
                            }
                        });
                    }

                }

                @Override
                public final void onLoaded(UnionAd ad) {
                    // The data is read from the loader this load created, even when a later
                    // loadNative has replaced the field since.
                    NativeAdData data = thisLoad[0].nativeAdData;
                    AdExtras assets = new AdExtras();
                    List<NativeAdAssets.Image> icons = data.getIcons();
                    // Only the first icon is used; with none, the icon is null.
                    assets.put(201, icons == null || icons.isEmpty() ? null : icons.get(0));
                    assets.put(301, data.getImages());
                    assets.put(101, data.getBody());
                    assets.put(100, data.getTitle());
                    assets.put(102, data.getCallToAction());
                    assets.put(104, data.getRating());
                    listener.onNativeAdReady(adapter, adapter.loader, assets);
                }

                @Override
                public final void onClose() {
                }

                @Override
                public final void onClick() {
                    listener.onClicked(adapter);
                }

                @Override
                public final void onShow() {
                    listener.onAdShow(adapter);
                }
            };
            // The field and the listener's slot get the same loader.
            this.nativeLoader = thisLoad[0] = new UnionNativeLoader(config, adListener, extras);
            // Cached ads expire after "expire_min" minutes
            long maxAge = ConfigCenter.get(NativeAdConfig.class).getValues().getInt("expire_min", 20) * 60000L;
            // Example: expire_min 20 gives 1,200,000 ms, and a last load 25 minutes ago (1,500,000
            // ms) clears the cache. Math.abs treats a clock set back the same way, and the 60000L
            // factor keeps the product in long arithmetic.
            if (Math.abs(System.currentTimeMillis() - nativeLoader.lastLoadTime) > maxAge) {
                nativeLoader.cachedAds.clear();
            }
            // A non-empty cache is served without a network request; otherwise the loader fetches
            // anew.
            if (nativeLoader.cachedAds.size() > 0) {
                nativeLoader.loadFromCache();
            } else {
                nativeLoader.adLoader.load();
            }
        }
    }

    @Override
    public final void registerViews(ViewGroup container, View... views) {
        if (this.nativeLoader != null) {
            // Null entries are skipped, and each other view gets a click listener tied to the
            // current nativeLoader; the container is not used.
            for (View view : views) {
                if (view != null) {
                    view.setOnClickListener(new UnionNativeLoader$1(nativeLoader));
                }
            }

            // Registering counts as an impression straight away.
            this.recordImpression();
        }

    }

    @Override
    public final void recordImpression() {
        // Does nothing until loadNative has run.
        if (this.nativeLoader != null) {
            this.nativeLoader.recordImpression();
        }

    }

    @Override
    public final void destroy() {
        // Only the native loader is released; bannerAd and interstitial are left as they are.
        if (this.nativeLoader != null) {
            this.nativeLoader.destroy();
        }

    }
}
