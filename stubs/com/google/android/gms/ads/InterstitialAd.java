// Stand-in for the ad service's interstitial ad, which is not rebuilt here: it loads nothing and
// only logs that it was shown, so that MainActivity's calls run.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest request) {
        // Loaded at once; the real ad loads asynchronously first.
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        Log.i("InterstitialAd", "interstitial ad shown");
    }
}
