// Stand-in for the UC union SDK's UnionNativeLoader: a native ad loader with an always-empty cache that never fills.
package com.ucweb.union.ads.union;

import com.ucweb.union.ads.AdError;
import com.ucweb.union.ads.common.config.network.NetworkConfig;
import com.ucweb.union.ads.union.model.NativeAdData;
import com.ucweb.union.base.data.AdExtras;

import java.util.ArrayList;
import java.util.List;

public final class UnionNativeLoader {
    /** The loaded ad's data; stays null because nothing ever fills. */
    public NativeAdData nativeAdData;
    public long lastLoadTime;
    public List<NativeAdData> cachedAds = new ArrayList<>();
    public UnionAdLoader adLoader;

    private final UnionAdListener listener;

    public UnionNativeLoader(NetworkConfig config, UnionAdListener listener, AdExtras extras) {
        this.listener = listener;
        adLoader = new UnionAdLoader(listener);
    }

    /** Nothing is ever cached, so this reports no fill as a load would. */
    public void loadFromCache() {
        if (listener != null) {
            listener.onError(AdError.NO_FILL);
        }
    }

    public void recordImpression() {
    }

    public void destroy() {
        cachedAds.clear();
    }
}
