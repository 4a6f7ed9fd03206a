// Stand-in for the UC union SDK's BannerAdListener: what a banner adapter reports.
package com.ucweb.union.ads.mediation.api;

import com.ucweb.union.ads.AdError;

public interface BannerAdListener {
    void onAdLoaded(BannerAdapter adapter);

    void onAdShow(BannerAdapter adapter);

    void onAdError(BannerAdapter adapter, AdError error);

    void onClicked(BannerAdapter adapter);

    void onClosed(BannerAdapter adapter);
}
