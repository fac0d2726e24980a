/*
 * Gson model for a now-playing response: the "NowPlaying" JSON object maps into the inner
 * NowPlaying holder, which starts out empty so it stays non-null when that key is absent.
 */
package com.dorrovel.android.model;

import com.google.gson.annotations.SerializedName;

public class Model_Retrieve_Station_Now_Playing {


    @SerializedName("NowPlaying")
    public NowPlaying nowPlaying = new NowPlaying();

    public Model_Retrieve_Station_Now_Playing() {
    }

    /**
     * Track details. Every field is a plain string, including Time, so its format is whatever the
     * JSON sends.
     */
    public class NowPlaying {

        @SerializedName("iTunesUrl")
        public String iTunesUrl;
        @SerializedName("GooglePlayUrl")
        public String googlePlayUrl;
        @SerializedName("Artist")
        public String artist;
        @SerializedName("Title")
        public String title;
        @SerializedName("Time")
        public String time;

    }
}
