// Stand-in for the UC union SDK's BannerAdapter: a mediation adapter that loads banners.
package com.ucweb.union.ads.mediation.api;

import android.content.Context;
import android.view.ViewGroup;

import com.ucweb.union.ads.common.config.network.NetworkConfig;
import com.ucweb.union.base.data.AdExtras;

public interface BannerAdapter {
    String getNetworkName();

    void loadBanner(BannerAdListener listener, Context context, NetworkConfig config, AdExtras extras);

    ViewGroup getBannerView();
}
