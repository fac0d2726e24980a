/*
 * Creates and loads Google Mobile Ads units. The (Context, Handler) constructor builds an
 * interstitial whose listener is an AdGeneratorListener holding that handler. The (Context,
 * AdSize) constructor builds a publisher banner view instead. Ad unit ids come from string
 * resources. Each insert method builds its ad only while the field is still null, so the first
 * insert call in a constructor decides which unit id is used. showInterstitial displays the
 * interstitial only once it has loaded.
 */
package com.dorrovel.android.util;

import android.content.Context;
import android.os.Handler;

import com.dorrovel.android.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

public class AdGenerator {

    private Context mContext;
    /**
     * Stored only so it can be passed to the AdGeneratorListener.
     */
    private Handler mHandler;
    private InterstitialAd mInterstitialAd;
    private PublisherAdView mPublisherAdView;
    private AdGeneratorListener mListener;
    /**
     * Set only by the AdSize constructor, and needed by both publisher methods.
     */
    private AdSize mAdSize;

    public AdGenerator (Context context, Handler handler) {
        this.mContext = context;
        this.mHandler = handler;
        mInterstitialAd = insertInterstitial();
        // insertInterstitial has already set the field, so this call finds it non-null and skips
        // creation. It then shows the ad only if it has loaded by this point.
        mInterstitialAd = insertTestInterstitial();
    }

    public AdGenerator (Context context, AdSize adSize) {
        this.mContext = context;
        this.mAdSize = adSize;
        mPublisherAdView = insertPublisherAd();
        // insertPublisherAd has already set the field, so this call returns the same live view
        // without creating another.
        mPublisherAdView = insertTestPublisherAd();

    }

    // Insert live interstitial ad
    private InterstitialAd insertInterstitial() {
            // The guard makes repeated calls return the existing ad instead of building and
            // loading a new one.
            if (mInterstitialAd == null) {
                mInterstitialAd = new InterstitialAd(mContext);
                mInterstitialAd.setAdUnitId(mContext.getResources().getString(R.string.interstitial_ad_unit));
                mListener = new AdGeneratorListener(mContext, mHandler);
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                mInterstitialAd.setAdListener(mListener);
            }
        return mInterstitialAd;
    }

    public void showInterstitial() {
        // Valid only on an instance built with the Handler constructor, because the interstitial
        // field stays null otherwise. A not-yet-loaded ad is silently skipped.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    //Insert test interstitial ad
    private InterstitialAd insertTestInterstitial() {
        if (mInterstitialAd == null) {
            mInterstitialAd = new InterstitialAd(mContext);
            new AdRequest.Builder()
                    .addTestDevice(mContext.getResources().getString(R.string.test_device_id));
            mInterstitialAd.setAdUnitId(mContext.getResources().getString(R.string.test_interstitial_ad_unit));
            mListener = new AdGeneratorListener(mContext, mHandler);
            mInterstitialAd.setAdListener(mListener);
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        return mInterstitialAd;
    }

    //Insert live publisher ad
    public PublisherAdView insertPublisherAd() {
        // The null check keeps one view per instance, so a second call returns the first view
        // unchanged.
        if (mPublisherAdView == null) {
            mPublisherAdView = new PublisherAdView(mContext);
            mPublisherAdView.setAdSizes(mAdSize);
            mPublisherAdView.setAdUnitId(mContext.getResources().getString(R.string.ad_unit));
            PublisherAdRequest request = new PublisherAdRequest.Builder().build();
            mPublisherAdView.loadAd(request);
            // mListener is assigned only by the interstitial methods, so on an instance from the
            // AdSize constructor this passes null.
            mPublisherAdView.setAdListener(mListener);
        }
        return mPublisherAdView;
    }

    //Insert test publisher ad
    public PublisherAdView insertTestPublisherAd() {
        if (mPublisherAdView == null) {
            mPublisherAdView = new PublisherAdView(mContext);
            mPublisherAdView.setAdSizes(mAdSize);
            new AdRequest.Builder()
                    .addTestDevice(mContext.getResources().getString(R.string.test_device_id));
            mPublisherAdView.setAdUnitId(mContext.getResources().getString(R.string.test_publisher_ad_unit));
            PublisherAdRequest request = new PublisherAdRequest.Builder().build();
            mPublisherAdView.loadAd(request);
            mPublisherAdView.setAdListener(mListener);
        }
        return mPublisherAdView;
    }
}
