// Stand-in for the Google Mobile Ads SDK's NativeAd: the base type of native ads, never filled.
package com.google.android.gms.ads.formats;

import android.net.Uri;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Uri getUri();

        public abstract double getScale();
    }
}
