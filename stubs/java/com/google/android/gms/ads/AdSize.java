// Stand-in for the Google Mobile Ads SDK's AdSize: only the size the app asks for.
package com.google.android.gms.ads;

public final class AdSize {
    /** Full width, automatic height. */
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
