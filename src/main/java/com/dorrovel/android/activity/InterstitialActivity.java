/*
 * Routes the user from the splash screen to NavigationActivity, driven by ad events that
 * AdGenerator delivers as Message codes to a Handler. A loaded ad is shown at once, and an opened
 * or closed ad is logged as an analytics event. A close or a load failure both start
 * NavigationActivity and finish this activity, so the user moves on whichever way the ad ends.
 */
package com.dorrovel.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;

import com.dorrovel.android.util.AdGenerator;
import com.dorrovel.android.util.AdGeneratorListener;
import com.salemwebnetwork.ganalytics.GAnalytics;

/**
 * Shows an interstitial ad and then opens the NavigationActivity.
 *
 */
public class InterstitialActivity extends AppCompatActivity {

    private GAnalytics mAnalytics;
    private AdGenerator adGenerator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAnalytics = new GAnalytics(this);

        // new Handler() binds to the main thread's Looper, so queued ad messages are handled there
        // after onCreate returns, by which time adGenerator has been assigned below.
        Handler interstitialHandler = new Handler() {
            @Override
            public void handleMessage(Message inputMessage) {

                switch (inputMessage.what) {

                    // interstitial requested
                    case AdGeneratorListener.AD_LOADED:
                        mAnalytics.sendEvent("Interstitial Requested", "Requested", "", 1L);
                        adGenerator.showInterstitial();
                        break;

                    // interstitial shown
                    case AdGeneratorListener.AD_OPENED:
                        mAnalytics.sendEvent("Interstitial Shown", "Displayed", "", 1L);
                        break;

                    // interstitial dismissed
                    case AdGeneratorListener.AD_CLOSED:
                        mAnalytics.sendEvent("Interstitial Closed", "Dismissed", "", 1L);
                        Intent intent = new Intent(InterstitialActivity.this, NavigationActivity.class);
                        startActivity(intent);
                        // finish() drops this screen from the task, so Back from
                        // NavigationActivity does not come back to the ad screen.
                        finish();
                        break;

                    // interstitial failed to load
                    case AdGeneratorListener.AD_FAILED:
                        mAnalytics.sendEvent("Interstitial Failed", "Failed to Load", "", 1L);
                        Intent intent1 = new Intent(InterstitialActivity.this, NavigationActivity.class);
                        startActivity(intent1);
                        finish();
                        break;

                    default:
                        break;
                }
            }
        };

        adGenerator = new AdGenerator(this, interstitialHandler);

    }

}
