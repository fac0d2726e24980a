/*
 * Handles two broadcasts. ALARM_ACTION, sent daily by MainApp's alarm, schedules a one-shot alarm
 * for a random hour today that sends NOTIFICATION_ACTION back to this receiver.
 * NOTIFICATION_ACTION fetches local notification content through AppAsync and, when it returns any
 * entries, starts NotificationService with the first entry's title and message.
 */
package com.dorrovel.android;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dorrovel.android.constant.Constants;
import com.dorrovel.android.asynctask.AppAsync;
import com.dorrovel.android.model.Model_Local_Notification;

import java.util.ArrayList;
import java.util.Calendar;

public class NotificationReceiver extends BroadcastReceiver {

    private Context mContext;
    private ArrayList<String> endpoint_arraylist = new ArrayList<String>();
    public static final String NOTIFICATION_ACTION =
            "com.dorrovel.android.NOTIFICATION_RECEIVER";

    public static final String ALARM_ACTION =
            "com.dorrovel.android.ALARM_RECEIVER";

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;

        // Broadcasts with no intent or no action are ignored.
        if (intent != null && intent.getAction() != null){
            if (intent.getAction().equals(NOTIFICATION_ACTION)){
                endpoint_arraylist.add(Constants.RETRIEVE_LOCAL_NOTIFICATION_CONTENT);
                // The broadcast stays alive until the fetch has answered.
                final PendingResult pendingResult = goAsync();
                AppAsync appAsync = new AppAsync(mContext, endpoint_arraylist);
                appAsync.execute();
                appAsync.setListener(new AppAsync.AppAsyncTaskListener() {
                    @Override
                    public void onPostExecuteConcluded(String result, ArrayList mLocalNotificationArrayList )
                    {
                        // Only the first element is used; an empty result starts no service.
                        ArrayList<Model_Local_Notification> idlist = new ArrayList<Model_Local_Notification>(mLocalNotificationArrayList);



                        if (!idlist.isEmpty()) {

                            //Skip this block if notification is empty
                            Intent serviceIntent = new Intent(mContext, NotificationService.class);
                            serviceIntent.putExtra("Title",idlist.get(0).notification.notification_title);
                            serviceIntent.putExtra("Content",idlist.get(0).notification.notification_message);

                            // From Android 8, starting a service in the background needs
                            // startForegroundService, which NotificationService meets by calling
                            // startForeground in its onCreate.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                mContext.startForegroundService(serviceIntent);
                            } else {
                                mContext.startService(serviceIntent);
                            }

                        }
                        // Runs whether or not a service was started, releasing the broadcast held
                        // open by goAsync.
                        pendingResult.finish();
                    }
                });

            }
            if (intent.getAction().equals(ALARM_ACTION)){
                ScheduleNotification();
            }

        }
    }

    public void ScheduleNotification() {
        // Create an intent that points to our Receiver.
        Calendar current = Calendar.getInstance();
        // Minutes and seconds are zeroed, so the alarm falls on the hour; an hour already past
        // today makes it fire soon after being set.
        current.set(Calendar.HOUR_OF_DAY, Util.getRandomHour());
        current.set(Calendar.MINUTE, 0);
        current.set(Calendar.SECOND, 0);
        Intent intent = new Intent(mContext, NotificationReceiver.class);
        intent.setAction(NotificationReceiver.NOTIFICATION_ACTION);

        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching PendingIntent, and
        // cancelling first leaves at most one pending notification alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);
        // set is one-shot; the next notification alarm comes from the next daily ALARM_ACTION.
        alarmManager.set(AlarmManager.RTC_WAKEUP, current.getTimeInMillis(), pendingIntent);

    }

}
