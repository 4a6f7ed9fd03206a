// Stand-in for the UC union SDK's MainThread: runs work on the main looper.
package com.ucweb.union.base.component;

import android.os.Handler;
import android.os.Looper;

public final class MainThread {
    private MainThread() {
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
