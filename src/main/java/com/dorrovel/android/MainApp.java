/*
 * Sets up the app when its process starts: crash reporting, the local DBHandler, the notification
 * channel and, if none is pending yet, a daily alarm that NotificationReceiver handles. It then
 * syncs the Firebase "messages" node into the local messages table. A child listener collects
 * every key into keyList and hides local rows for children removed later. A single read of the
 * whole node then fetches each key again one by one. When as many answers have come back as the
 * node had children, every key not yet stored locally is added as unread and visible. The per-key
 * loop depends on keyList already holding every existing key when the whole-node read answers.
 */
package com.dorrovel.android;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.dorrovel.android.model.MessagesModel;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Calendar;

public class MainApp extends Application {

    public DBHandler db;
    Bundle extras;
    /**
     * i is a shared field used as the counter by both the outer key loop and the inner store loop,
     * and message_count is refreshed only when a child is removed.
     */
    public Integer i,message_count;
    public static String CHANNEL_ID = "DorroVelChannelId";
    /**
     * Filled by onChildAdded and indexed in step with the whole-node read's loop.
     */
    ArrayList<String>keyList = new ArrayList<>();
    ArrayList<MessagesModel> messagesModelArrayList;
    /** The key of each entry of messagesModelArrayList, in the order the reads completed. */
    ArrayList<String> messageKeyList = new ArrayList<>();
    public Long totalCount ;

    /**
     * 24 h × 60 min × 60 s × 1000 ms = 86,400,000, the repeat interval of the daily alarm.
     */
    final int TWENTY_FOUR_HOURS = 86400000 ;


    @Override
    public void onCreate(){
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        db = new DBHandler(this);
        boolean alarmUp;
        messagesModelArrayList = new ArrayList<MessagesModel>();
        createNotificationChannel();

        Intent intent = new Intent(this, NotificationReceiver.class);
        intent.setAction(NotificationReceiver.ALARM_ACTION);

        // FLAG_NO_CREATE returns null instead of creating anything, so this is true only if a
        // broadcast PendingIntent with request code 0 and the same receiver and action already
        // exists.
        alarmUp = (PendingIntent.getBroadcast(this, 0,
                intent,
                PendingIntent.FLAG_NO_CREATE) != null);

        // Skipping this keeps each launch from resetting the daily alarm that is already set.
        if (!alarmUp){
            ScheduleAlarm();
        }
        RetrieveMessages();

            }

    private void createNotificationChannel(){
        // Notification channels exist only from API 26; below that the builders' channel id has no
        // effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            CharSequence name = getString(R.string.channel_name);
            String description = getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }


    public void ScheduleAlarm() {
        // Create an intent that points to our Receiver.
        Calendar current = Calendar.getInstance();
        // Sets today at 07:00:00; if that time has already passed, the first alarm goes off soon
        // after scheduling and then repeats daily.
        current.set(Calendar.HOUR_OF_DAY, 7);
        current.set(Calendar.MINUTE, 0);
        current.set(Calendar.SECOND, 0);
        Intent intent = new Intent(this, NotificationReceiver.class);
        intent.setAction(NotificationReceiver.ALARM_ACTION);

        AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);

        // FLAG_CANCEL_CURRENT discards any existing matching PendingIntent before creating the new
        // one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(pendingIntent);
        // Inexact, so the system may shift each firing; every firing sends ALARM_ACTION, which
        // makes NotificationReceiver schedule that day's notification.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, current.getTimeInMillis(), TWENTY_FOUR_HOURS, pendingIntent);

    }




    public void RetrieveMessages(){


        final FirebaseDatabase messages_database = FirebaseDatabase.getInstance();
        final DatabaseReference dbRef = messages_database.getReference("messages");



        dbRef.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
                // Keys are appended in the order Firebase reports them, first for existing
                // children and then for ones added later.
                keyList.add(snapshot.getKey());
            }

            @Override
            public void onChildChanged(DataSnapshot snapshot, String previousChildName) {

            }

            @Override
            public void onChildRemoved(DataSnapshot snapshot) {
                //Remove message from Local Db if remove in firebase.
                db.deleteMessage(snapshot.getKey());
                if( extras == null){
                    message_count = db.getUnreadMessageCount();
                }
            }

            @Override
            public void onChildMoved(DataSnapshot snapshot, String previousChildName) {

            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });



            dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // The child count at the time of this read; it sets how many keys are read and
                    // how many answers must arrive.
                    totalCount = dataSnapshot.getChildrenCount();

                    for (i = 0; i < totalCount; i++) {

                        // Each child is read separately, and answers may come back in any order,
                        // so model and key are appended together to keep both lists aligned.
                        messages_database.getReference("messages/" + keyList.get(i)).addListenerForSingleValueEvent(new ValueEventListener() {

                            @Override
                            public void onDataChange(DataSnapshot snapshot) {
                                MessagesModel data = snapshot.getValue(MessagesModel.class);
                                messagesModelArrayList.add(data);
                                messageKeyList.add(snapshot.getKey());

                                // Once every message has arrived, store the ones not yet in the local DB
                                if (messagesModelArrayList.size() == totalCount) {

                                    for (i = 0; i < messagesModelArrayList.size(); i++) {
                                        // Keys must parse as integers; a non-numeric key throws
                                        // NumberFormatException here.
                                        boolean contains = db.checkMessageId(Integer.valueOf(messageKeyList.get(i)));
                                        if (!contains) {
                                            Integer msgId = Integer.valueOf(messageKeyList.get(i));

                                            MessagesModel msg = new MessagesModel(
                                                    messagesModelArrayList.get(i).id,
                                                    messagesModelArrayList.get(i).title,
                                                    messagesModelArrayList.get(i).date,
                                                    messagesModelArrayList.get(i).offerlink
                                            );

                                            // New rows start unread and visible, so
                                            // getUnreadMessageCount includes them.
                                            String status = "unread";
                                            Integer visible = 1;

                                            db.addNewMessage(msgId, msg, status, visible);

                                        }
                                    }
                                }

                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                            }
                        });

                    }

                }

                @Override
                public void onCancelled(DatabaseError error) {
                    // Failed to read value
                    Log.w("ContentValues", "Failed to read messages.", error.toException());
                }
            });

    }


}
