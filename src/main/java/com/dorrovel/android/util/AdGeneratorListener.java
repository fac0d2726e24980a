package com.dorrovel.android.util;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;

/**
 * Turns the ad's events into the Handler messages that InterstitialActivity reads: 101 loaded,
 * 102 failed to load, 103 opened, 104 closed. Banner ads pass no Handler, so nothing is sent.
 */
public class AdGeneratorListener extends AdListener {

    public static final int AD_LOADED = 101;
    public static final int AD_FAILED = 102;
    public static final int AD_OPENED = 103;
    public static final int AD_CLOSED = 104;

    private Handler mHandler;

    public AdGeneratorListener(Context context, Handler handler) {
        this.mHandler = handler;
    }

    @Override
    public void onAdLoaded() {
        send(AD_LOADED);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        send(AD_FAILED);
    }

    @Override
    public void onAdOpened() {
        send(AD_OPENED);
    }

    @Override
    public void onAdClosed() {
        send(AD_CLOSED);
    }

    private void send(int what) {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(what);
        }
    }
}
