// Stand-in for the maker's analytics wrapper, written from its callers: it hands screen views and
// events on to the served Google Analytics tracker.
package com.salemwebnetwork.ganalytics;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class GAnalytics {

    /** Placeholder property id; the real one belongs to the app's analytics account. */
    private static final String TRACKING_ID = "UA-00000000-1";

    private final Tracker tracker;

    public GAnalytics(Context context) {
        this(context, false);
    }

    /**
     * @param reportExceptions also report uncaught exceptions through this tracker
     */
    public GAnalytics(Context context, boolean reportExceptions) {
        tracker = GoogleAnalytics.getInstance(context).newTracker(TRACKING_ID);
        tracker.enableExceptionReporting(reportExceptions);
    }

    public void sendView(String screenName) {
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void sendEvent(String category, String action, String label, long value) {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .setValue(value)
                .build());
    }
}
