// Stand-in for the UC union SDK's InterstitialAdListener: what an interstitial adapter reports.
package com.ucweb.union.ads.mediation.api;

import com.ucweb.union.ads.AdError;

public interface InterstitialAdListener {
    void onAdLoaded(InterstitialAdapter adapter);

    void onAdShow(InterstitialAdapter adapter);

    void onAdError(InterstitialAdapter adapter, AdError error);

    void onClicked(InterstitialAdapter adapter);

    void onDismissed(InterstitialAdapter adapter);
}
