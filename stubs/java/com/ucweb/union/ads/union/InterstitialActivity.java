// Stand-in for the UC union SDK's InterstitialActivity: there is never an interstitial to show, so it closes at once.
package com.ucweb.union.ads.union;

import android.app.Activity;
import android.os.Bundle;

public class InterstitialActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
