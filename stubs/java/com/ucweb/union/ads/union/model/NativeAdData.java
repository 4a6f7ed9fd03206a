// Stand-in for the UC union SDK's NativeAdData: the assets of a loaded native ad (none is ever loaded).
package com.ucweb.union.ads.union.model;

import com.ucweb.union.ads.NativeAdAssets;

import java.util.List;

public interface NativeAdData {
    List<NativeAdAssets.Image> getIcons();

    List<NativeAdAssets.Image> getImages();

    String getBody();

    String getTitle();

    String getCallToAction();

    double getRating();
}
