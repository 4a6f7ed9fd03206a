// Stand-in for the UC union SDK's NativeAdAssets: only the image asset type.
package com.ucweb.union.ads;

public final class NativeAdAssets {
    private NativeAdAssets() {
    }

    public static final class Image {
        private final String url;
        private final double scale;

        public Image(String url, double scale) {
            this.url = url;
            this.scale = scale;
        }

        public String getUrl() {
            return url;
        }

        public double getScale() {
            return scale;
        }
    }
}
