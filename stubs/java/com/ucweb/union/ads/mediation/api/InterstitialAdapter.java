// Stand-in for the UC union SDK's InterstitialAdapter: a mediation adapter that loads and shows interstitials.
package com.ucweb.union.ads.mediation.api;

import android.content.Context;

import com.ucweb.union.ads.common.config.network.NetworkConfig;
import com.ucweb.union.base.data.AdExtras;

public interface InterstitialAdapter {
    String getNetworkName();

    void loadInterstitial(InterstitialAdListener listener, Context context, NetworkConfig config, AdExtras extras);

    void showInterstitial();
}
