// Stand-in for the UC union SDK's UnionNativeLoader$1: the click handler of a native ad's views (no ad, so no-op).
package com.ucweb.union.ads.union;

import android.view.View;

public final class UnionNativeLoader$1 implements View.OnClickListener {
    private final UnionNativeLoader loader;

    public UnionNativeLoader$1(UnionNativeLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onClick(View view) {
    }
}
