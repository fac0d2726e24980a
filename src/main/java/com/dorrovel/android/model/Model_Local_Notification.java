/*
 * Gson model for a notification record: a Station object with no fields, and a Notification
 * holding a title, a message and a seo path. The constructor creates both nested objects, so
 * neither starts null.
 */
package com.dorrovel.android.model;

import com.google.gson.annotations.SerializedName;

public class Model_Local_Notification
{


    public Model_Local_Notification()
    {
        this.station = new Station();
        this.notification = new Notification();
    }

    public class Station
    {

    }

    public class Notification
    {
        @SerializedName("NotificationTitle")
        public String notification_title;
        @SerializedName("NotificationMessage")
        public String notification_message;
        @SerializedName("NotificationSeopath")
        public String notification_seopath;

    }

    @SerializedName("Station")
    public Station station;
    @SerializedName("Notification")
    public Notification notification;

}
