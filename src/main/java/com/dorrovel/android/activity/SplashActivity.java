/*
 * Records a splash-screen view with the analytics tracker, sends the queued hits at once through
 * dispatchLocalHits, then hands off to InterstitialActivity.
 */
package com.dorrovel.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.salemwebnetwork.ganalytics.GAnalytics;

public class SplashActivity extends AppCompatActivity{

    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Create tracker object
        GAnalytics mAnalytics = new GAnalytics(this, true);

        // Set app screen name
        mAnalytics.sendView("Splash Screen View");

        // Dispatch hits immediately
        GoogleAnalytics.getInstance(this).dispatchLocalHits();

        Intent intent = new Intent(SplashActivity.this, InterstitialActivity.class);
        startActivity(intent);

        // Finishing right after starting the next screen keeps the splash out of the back stack,
        // so Back does not return to it.
        finish();

    }

}
