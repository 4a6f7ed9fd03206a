// Stand-in for the UC union SDK's UnionBanner: an empty banner view that never fills.
package com.ucweb.union.ads.union;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ucweb.union.ads.AdRequest$1;
import com.ucweb.union.ads.common.config.network.NetworkConfig;

public final class UnionBanner {
    public ViewGroup adView;
    public UnionAdLoader adLoader;

    public UnionBanner(NetworkConfig config, UnionAdListener listener) {
        Context context = AdRequest$1.appContext;
        adView = context == null ? null : new FrameLayout(context);
        adLoader = new UnionAdLoader(listener);
    }
}
