// Stand-in for the UC union SDK's ad loader of a union ad: every load reports the SDK's no-fill error.
package com.ucweb.union.ads.union;

import com.ucweb.union.ads.AdError;

public final class UnionAdLoader {
    private final UnionAdListener listener;

    UnionAdLoader(UnionAdListener listener) {
        this.listener = listener;
    }

    /** Reports NO_FILL to the listener right away. */
    public void load() {
        if (listener != null) {
            listener.onError(AdError.NO_FILL);
        }
    }
}
