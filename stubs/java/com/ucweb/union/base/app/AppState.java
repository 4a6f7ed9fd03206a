// Stand-in for the UC union SDK's AppState.
package com.ucweb.union.base.app;

import android.os.Looper;

public final class AppState {
    private AppState() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
