// Stand-in for the UC union SDK's UnionInterstitial: an interstitial that never fills.
package com.ucweb.union.ads.union;

import com.ucweb.union.ads.common.config.network.NetworkConfig;

import java.util.UUID;

public final class UnionInterstitial {
    public UnionAdLoader adLoader;
    public String interstitialId = UUID.randomUUID().toString();

    public UnionInterstitial(NetworkConfig config, UnionAdListener listener) {
        adLoader = new UnionAdLoader(listener);
    }
}
