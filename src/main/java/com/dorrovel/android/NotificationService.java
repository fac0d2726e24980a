/*
 * Foreground IntentService started by NotificationReceiver that shows one notification. On
 * creation it moves itself to the foreground with a bare notification. For each intent it reads
 * the Title and Content extras and records an analytics view. It then posts notification 1269,
 * which opens SplashActivity when tapped and disappears when tapped.
 */
package com.dorrovel.android;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.dorrovel.android.activity.SplashActivity;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.salemwebnetwork.ganalytics.GAnalytics;

public class NotificationService extends IntentService {

    /**
     * Kept as fields, so if an intent arrives null, the title and text from an earlier intent are
     * shown again.
     */
    String title_val, content_val;
    NotificationCompat.Builder builder;


    public NotificationService() {
        super("NotificationService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Called at once so a service started with startForegroundService meets its foreground
        // deadline; id 1 differs from the 1269 used for the visible notification. From Android 8 on
        // the notification needs the app's channel.
        startForeground(1, new NotificationCompat.Builder(this, MainApp.CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification_icon).build());
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

        if (intent != null) {
            title_val = intent.getStringExtra("Title");
            content_val = intent.getStringExtra("Content");
            // Track that a notification was received
            GAnalytics gAnalytics = new GAnalytics(this, true);
            // One view per handled intent; the immediate dispatch sends it without waiting for the
            // next scheduled batch.
            gAnalytics.sendView("Notification Received");
            // Dispatch the queued hits immediately
            GoogleAnalytics.getInstance(this).dispatchLocalHits();
        }


        Intent serviceIntent = new Intent(this, SplashActivity.class);
        // Request code 0 and no flags, so every notification reuses the same PendingIntent to
        // SplashActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(this.getApplicationContext(), 0, serviceIntent, 0);

        NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Service.NOTIFICATION_SERVICE);

        // Only the small icon differs: a drawable from Lollipop on, a mipmap before it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new NotificationCompat.Builder(this, MainApp.CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_notification_icon)
                    .setContentTitle(title_val)
                    .setContentText(content_val)
                    .setAutoCancel(true);
        } else {
            builder = new NotificationCompat.Builder(this, MainApp.CHANNEL_ID)
                    .setSmallIcon(R.mipmap.notification_icon)
                    .setContentTitle(title_val)
                    .setContentText(content_val)
                    .setAutoCancel(true);
        }

        builder.setContentIntent(pendingIntent);

        // The id is fixed, so a new notification replaces one from this service that is still
        // showing.
        if (mNotificationManager != null)
            mNotificationManager.notify(1269, builder.build());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
