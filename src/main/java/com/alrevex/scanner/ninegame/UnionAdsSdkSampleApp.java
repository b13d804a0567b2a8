package com.alrevex.scanner.ninegame;

import android.app.Application;

import com.ucweb.union.ads.UnionAdsSdk;

/**
 * Starts UnionAdsSdk with the application context when the process creates this Application,
 * before any ad request.
 */
public class UnionAdsSdkSampleApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        UnionAdsSdk.start(this);
    }
}
