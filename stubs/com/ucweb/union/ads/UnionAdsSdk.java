// Stand-in for the ad SDK, which can't be had here: plain, serves and shows no ads.
package com.ucweb.union.ads;

import android.content.Context;

public class UnionAdsSdk {

    public static void start(Context context) {
    }
}
