/*
 * Gson model for one upcoming song in a station detail reply: play time as text, artist, title and
 * two link fields, each null when its key is absent.
 */
package com.dorrovel.android.model;

import com.google.gson.annotations.SerializedName;

public class Model_Retrieve_Station_Info_ComingUp {

        @SerializedName("Time")
        public String time;
        @SerializedName("Artist")
        public String artist;
        @SerializedName("Title")
        public String title;

        @SerializedName("iTunesUrl")
        public String iTunesUrl;

        @SerializedName("GooglePlayUrl")
        public String googlePlayUrl;
}
