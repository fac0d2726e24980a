/*
 * Gson model for one recently played song, with the same five keys as the upcoming and now-playing
 * items: time as text, artist, title and two link fields.
 */
package com.dorrovel.android.model;

import com.google.gson.annotations.SerializedName;

public class Model_Retrieve_Station_Info_RecentlyPlayed {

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
