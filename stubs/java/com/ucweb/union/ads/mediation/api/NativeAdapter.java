// Stand-in for the UC union SDK's NativeAdapter: a mediation adapter that loads native ads.
package com.ucweb.union.ads.mediation.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ucweb.union.ads.AdException;
import com.ucweb.union.ads.common.config.network.NetworkConfig;
import com.ucweb.union.base.data.AdExtras;

public interface NativeAdapter {
    String getNetworkName();

    void loadNative(NativeAdListener listener, Context context, NetworkConfig config, AdExtras extras)
            throws AdException;

    void registerViews(ViewGroup container, View... views);

    void recordImpression();

    void destroy();
}
