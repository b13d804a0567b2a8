// Stand-in for the ad SDK, which can't be had here: an interstitial that loads and shows no ad.
package com.ucweb.union.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest request) {
    }

    public void show() {
    }
}
