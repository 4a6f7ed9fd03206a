// Stand-in for the Audience Network SDK's AdView: an empty frame that never fills.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /** No listener can be set, so the no fill is reported to nobody. */
    public void loadAd() {
    }
}
