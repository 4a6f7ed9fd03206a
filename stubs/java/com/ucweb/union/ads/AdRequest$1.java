// Stand-in for the UC union SDK's AdRequest$1, which holds the application context; the SDK's caller sets it.
package com.ucweb.union.ads;

import android.content.Context;

public final class AdRequest$1 {
    public static Context appContext;

    private AdRequest$1() {
    }
}
