// Stand-in for the UC union SDK's NativeAdConfig: the key under which native ad settings are looked up.
package com.ucweb.union.ads.union.config.nativead;

public final class NativeAdConfig {
    private NativeAdConfig() {
    }
}
