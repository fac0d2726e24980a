/*
 * Robolectric tests for what happens at app start: the daily notification alarm that MainApp
 * schedules, InterstitialActivity's reaction to ad events, AdGeneratorListener's messages, and the
 * rate prompt kept in the ".apprater" preferences. The rate-prompt tests open NavigationActivity
 * again and again through AppTestRunner.openMain and watch ShadowDialog for the prompt, editing
 * the stored launch count, dates and version code to reach each threshold. The interstitial's
 * private fields are read by reflection to fire its ad-closed event.
 */
package com.dorrovel.android;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.dorrovel.android.activity.InterstitialActivity;
import com.dorrovel.android.activity.NavigationActivity;
import com.dorrovel.android.util.AdGeneratorListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The daily alarm, the interstitial's messages and the rate prompt. */
@RunWith(AppTestRunner.class)
public class AppStartTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void closingTheInterstitialOpensTheMainScreen() throws Exception {
        InterstitialActivity ad = Robolectric.buildActivity(InterstitialActivity.class).setup().get();
        // The listener sits two private fields deep, inside the activity's ad generator, and is
        // reached by reflection.
        Object generator = field(ad, "adGenerator");
        ((AdGeneratorListener) field(generator, "mListener")).onAdClosed();
        // The closed event only queues message 104; idling the looper lets the activity handle it,
        // start the main screen and finish.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NavigationActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ad.isFinishing());
    }

    @Test
    public void adListenerTurnsEachEventIntoItsMessage() {
        final List<Integer> messages = new ArrayList<>();
        // A main-looper Handler that only records message codes, so the list shows the order in
        // which the listener sent them.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                messages.add(message.what);
            }
        };
        AdGeneratorListener listener = new AdGeneratorListener(app, handler);
        listener.onAdLoaded();
        listener.onAdFailedToLoad(2);
        listener.onAdOpened();
        listener.onAdClosed();
        // A banner's listener has no Handler and sends nothing.
        new AdGeneratorListener(app, null).onAdClosed();
        // Nothing is delivered until the looper idles; the null-handler listener adds nothing, so
        // exactly four codes arrive.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(101, 102, 103, 104), messages);
    }

    @Test
    public void dailyAlarmIsScheduledAtSevenAndNotAgainWhileItExists() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The app's start under the runner has already scheduled this alarm before the test body
        // runs.
        ShadowAlarmManager.ScheduledAlarm daily = alarms.peekNextScheduledAlarm();
        assertEquals(NotificationReceiver.ALARM_ACTION, shadowOf(daily.operation).getSavedIntent().getAction());
        // It repeats daily and first fires at 07:00 exactly.
        assertEquals(AlarmManager.INTERVAL_DAY, daily.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(daily.getTriggerAtMs());
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));

        // The alarm's PendingIntent still exists, so a new start leaves the alarms as they are.
        PendingIntent existing = daily.operation;
        // Removes the alarm from the shadow's list, so any alarm seen next comes from the
        // following onCreate.
        alarms.getNextScheduledAlarm();
        ((MainApp) app).onCreate();
        assertNull(alarms.peekNextScheduledAlarm());
        // Once the PendingIntent is canceled, onCreate schedules the alarm again.
        existing.cancel();
        ((MainApp) app).onCreate();
        assertNotNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void ratePromptWaitsForTheLaunchCountThenRateStopsAsking() {
        // Example: with a value of 3, launches 1 and 2 show no dialog and the third launch shows
        // the prompt.
        int needed = app.getResources().getInteger(R.integer.apprator_launches_until_prompt);
        for (int launch = 1; launch < needed; launch++) {
            AppTestRunner.openMain();
            assertNull("launch " + launch, ShadowDialog.getLatestDialog());
        }
        Dialog dialog = promptOnNextLaunch();
        // Rate opens the store, closes the dialog and sets "dontshow", so no later launch asks.
        dialog.findViewById(R.id.rate).performClick();
        Intent market = shadowOf(lastMain).getNextStartedActivity();
        assertEquals("market://details?id=com.dorrovel.android", market.getDataString());
        assertFalse(dialog.isShowing());
        assertTrue(prefs().getBoolean("dontshow", false));
        // Clears the recorded dialog so the next check sees only a dialog from the next launch.
        ShadowDialog.reset();
        AppTestRunner.openMain();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void laterRemindsAfterTheReminderDaysAndNoThanksStopsAsking() {
        // One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
        long day = 24L * 60 * 60 * 1000;
        // Launched first long enough ago: the day threshold alone brings the prompt.
        prefs().edit().putLong("date_firstlaunch", System.currentTimeMillis() - 4 * day).commit();
        Dialog dialog = promptOnNextLaunch();
        dialog.findViewById(R.id.rateLater).performClick();
        assertFalse(dialog.isShowing());
        // Later stores the time it was pressed, checked here to lie within the last minute.
        long reminder = prefs().getLong("date_reminder_pressed", 0);
        assertTrue(System.currentTimeMillis() - reminder < 60000);

        // Before the reminder days have passed there is no prompt; after them it comes back.
        ShadowDialog.reset();
        AppTestRunner.openMain();
        assertNull(ShadowDialog.getLatestDialog());
        // Moving the press three days back passes the reminder period, so the next launch prompts
        // again.
        prefs().edit().putLong("date_reminder_pressed", reminder - 3 * day).commit();
        dialog = promptOnNextLaunch();
        // No thanks also sets "dontshow".
        dialog.findViewById(R.id.cancel).performClick();
        assertTrue(prefs().getBoolean("dontshow", false));
    }

    @Test
    public void aNewVersionRestartsTheLaunchCount() {
        int needed = app.getResources().getInteger(R.integer.apprator_launches_until_prompt);
        // The stored version code 1 differs from the running build's 30, shown on the settings
        // screen, so the launch count restarts.
        prefs().edit().putLong("launch_count", needed + 10).putInt("versioncode", 1).commit();
        AppTestRunner.openMain();
        assertNull(ShadowDialog.getLatestDialog());
        // The restart counts this launch, leaving 1, which is below the threshold, so no prompt
        // appears.
        assertEquals(1, prefs().getLong("launch_count", 0));
    }

    /**
     * The activity of the last prompting launch, whose started intents the rate test reads.
     */
    private NavigationActivity lastMain;

    private Dialog promptOnNextLaunch() {
        lastMain = AppTestRunner.openMain();
        shadowOf(lastMain).getNextStartedActivity(); // the first start's newsletter
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // The prompt's message must name the app.
        assertTrue(((TextView) dialog.findViewById(R.id.message)).getText().toString().contains("Dorrovel Radio"));
        return dialog;
    }

    private SharedPreferences prefs() {
        // The rate prompt's own preference file, named after the package with ".apprater"
        // appended.
        return app.getSharedPreferences(app.getPackageName() + ".apprater", Context.MODE_PRIVATE);
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the exact runtime class, not its superclasses.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
