// Stand-in for the UC union SDK's UnionAdListener: what a union ad reports.
package com.ucweb.union.ads.union;

import com.ucweb.union.ads.AdError;

public interface UnionAdListener {
    void onError(AdError error);

    void onLoaded(UnionAd ad);

    void onClose();

    void onClick();

    void onShow();
}
