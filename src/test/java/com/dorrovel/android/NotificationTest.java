/*
 * Tests the daily notification chain through Robolectric's shadow alarm manager. Firing the daily
 * alarm schedules a one-shot alarm for a random whole hour of today, next to tomorrow's daily
 * alarm; firing that one starts NotificationService, which goes foreground and posts content
 * fetched from the stub server. When no server answers, no service is started, and getRandomHour
 * is checked on its own over many draws.
 */
package com.dorrovel.android;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dorrovel.android.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

import stubserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The daily alarm schedules the day's notification, which fetches and posts it. */
@RunWith(AppTestRunner.class)
public class NotificationTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void dailyAlarmSchedulesTheNotificationWhichPostsTheServersContent() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The earliest alarm scheduled at start is the daily one; firing it is what schedules
        // today's notification.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // Two alarms afterwards: the one-shot for today and the repeating one for tomorrow.
        AppTestRunner.idleUntil(() -> alarms.getScheduledAlarms().size() == 2);
        // Today's one-shot notification comes before tomorrow's daily alarm.
        ShadowAlarmManager.ScheduledAlarm today = alarms.peekNextScheduledAlarm();
        assertEquals(NotificationReceiver.NOTIFICATION_ACTION, shadowOf(today.operation).getSavedIntent().getAction());
        // An interval of 0 marks a one-shot alarm, not a repeating one.
        assertEquals(0, today.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(today.getTriggerAtMs());
        // Strictly between 7 and 21 means 8 through 20, the range getRandomHour is held to in the
        // last test.
        assertTrue(at.get(Calendar.HOUR_OF_DAY) > 7 && at.get(Calendar.HOUR_OF_DAY) < 21);
        assertEquals(0, at.get(Calendar.MINUTE));

        alarms.fireAlarm(today);
        // The fired alarm reaches NotificationReceiver, which starts the service; the wait covers
        // the receiver's work off the main thread.
        AppTestRunner.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent content = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(NotificationService.class.getName(), content.getComponent().getClassName());

        // Built from the very intent the receiver started, so the service sees the same extras.
        NotificationService service = Robolectric.buildService(NotificationService.class, content).create().startCommand(0, 1).get();
        // In the foreground from its start, with the app's channel as Android 8 and later ask.
        assertEquals(MainApp.CHANNEL_ID, shadowOf(service).getLastForegroundNotification().getChannelId());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The content comes from the server, so the wait lasts until a notification under that id
        // is posted.
        AppTestRunner.idleUntil(() -> shadowOf(manager).getNotification(1269) != null);
        Notification posted = shadowOf(manager).getNotification(1269);
        assertEquals("Good morning!", shadowOf(posted).getContentTitle().toString());
        assertEquals("Start your day with Dorrovel 88.1", shadowOf(posted).getContentText().toString());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(shadowOf(posted.contentIntent).getSavedIntent()).getIntentClass().getName());
    }

    @Test
    public void withoutContentNoNotificationIsStarted() {
        // Saved so the finally block can restore it; other tests in the same JVM rely on the real
        // stub port.
        String port = System.getProperty(ApiServer.PORT_PROPERTY);
        System.setProperty(ApiServer.PORT_PROPERTY, "1"); // nothing answers there
        try {
            app.sendBroadcast(new Intent(NotificationReceiver.NOTIFICATION_ACTION).setClass(app, NotificationReceiver.class));
            // There is no event to wait on when nothing is started, so the test waits a fixed 1.5
            // seconds of wall time before checking.
            long answered = System.currentTimeMillis() + 1500;
            AppTestRunner.idleUntil(() -> System.currentTimeMillis() > answered);
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        } finally {
            System.setProperty(ApiServer.PORT_PROPERTY, port);
        }
    }

    @Test
    public void randomHourStaysAfterTheMorningAlarmAndBeforeTheEvening() {
        // Five hundred draws make it very unlikely that an hour outside 8 through 20 goes unseen.
        for (int draw = 0; draw < 500; draw++) {
            int hour = Util.getRandomHour();
            assertTrue(String.valueOf(hour), hour >= 8 && hour <= 20);
        }
    }
}
