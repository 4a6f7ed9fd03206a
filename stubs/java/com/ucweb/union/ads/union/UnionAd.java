// Stand-in for the UC union SDK's UnionAd: a loaded union ad (none is ever loaded here).
package com.ucweb.union.ads.union;

public interface UnionAd {
    void show();
}
