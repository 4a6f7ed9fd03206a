// Stand-in for the UC union SDK's NativeAdListener: what a native adapter reports.
package com.ucweb.union.ads.mediation.api;

import com.ucweb.union.ads.AdError;
import com.ucweb.union.ads.mediation.loader.MediationLoader;
import com.ucweb.union.base.data.AdExtras;

public interface NativeAdListener {
    void onNativeAdReady(NativeAdapter adapter, MediationLoader loader, AdExtras assets);

    void onAdLoaded(NativeAdapter adapter);

    void onAdShow(NativeAdapter adapter);

    void onAdError(NativeAdapter adapter, AdError error);

    void onClicked(NativeAdapter adapter);
}
