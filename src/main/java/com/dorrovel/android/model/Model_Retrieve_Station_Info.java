/*
 * Gson model for a station detail reply that can be read two ways. Parsed as this class, the
 * Station, NowPlaying, ComingUp, RecentlyPlayed and Recommended keys fill fields that start
 * non-null, so absent keys leave empty objects or lists. Parsed as the static Response, the same
 * keys fill fields with no defaults, and absent keys stay null. The nested Station holds the
 * station record with its own State, Category and Genres.
 */
package com.dorrovel.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Model_Retrieve_Station_Info {

    /**
     * Pre-built Station, so station.name can be read when the key is absent. An explicit JSON null
     * in the reply still replaces the object with null.
     */
    @SerializedName("Station")
    public Station station = new Station();

    public class Station {
        @SerializedName("StationId")
        public Integer stationId;

        @SerializedName("CallLetters")
        public String CallLetters;

        /**
         * Text, as in the category and genre models, so 1040 stays "1040". The nearby model reads
         * the same key as a Double.
         */
        @SerializedName("Frequency")
        public String frequency;

        @SerializedName("Name")
        public String name;

        @SerializedName("City")
        public String city;

        @SerializedName("WebSite")
        public String website;

        @SerializedName("FormattedName")
        public String formattedName;

        @SerializedName("Description")
        public String description;

        @SerializedName("SearchKeywords")
        public String searchKeywords;

        @SerializedName("Market")
        public String market;

        @SerializedName("AMFMBand")
        public String amfmband;

        @SerializedName("State")
        public State state = new State();

        public class State {
            @SerializedName("StateId")
            public Integer stateId;

            @SerializedName("Name")
            public String name;

            @SerializedName("Code")
            public String code;
        }

        @SerializedName("Category")
        public Category category = new Category();

        public class Category {
            @SerializedName("CategoryId")
            public Integer categoryId;

            @SerializedName("Name")
            public String name;

            @SerializedName("SeoPath")
            public String seopath;

            @SerializedName("Active")
            public Boolean active;
            @SerializedName("SortOrder")
            public Integer sortOrder;
        }

        @SerializedName("SeoPath")
        public String seopath;

        @SerializedName("FCCUrl")
        public String fccUrl;

        @SerializedName("StreamUrl")
        public String streamUrl;

        @SerializedName("StreamPLSUrl")
        public String streamPLSUrl;

        @SerializedName("LogoImg")
        public String logoImg;

        @SerializedName("DonateUrl")
        public String DonateUrl;

        /**
         * Empty list by default, so iterating genres needs no null check when the key is missing.
         */
        @SerializedName("Genres")
        public ArrayList<Model_Retrieve_Stations_Genres> genres= new ArrayList<>();

        @SerializedName("Active")
        public Boolean active;

        @SerializedName("FccId")
        public Integer fccId;

        @SerializedName("FixedLengthStreamUrl")
        public String fixedLengthStreamUrl;
        }

    /**
     * NowPlaying has the same five keys as the ComingUp and RecentlyPlayed items, but it is a
     * separate inner class, so one cannot be passed where the other type is expected.
     */
    @SerializedName("NowPlaying")
    public NowPlaying nowPlaying=new NowPlaying();

    public class NowPlaying{
        /**
         * Time is kept as the reply's text, and nothing here parses or orders it.
         */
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

    /**
     * Each of these three lists defaults to empty, so a reply that omits them still yields
     * zero-size lists.
     */
    @SerializedName("ComingUp")
    public ArrayList<Model_Retrieve_Station_Info_ComingUp> comingUp = new ArrayList<>();

    @SerializedName("RecentlyPlayed")
    public ArrayList<Model_Retrieve_Station_Info_RecentlyPlayed> recentlyPlayed = new ArrayList<>();

    @SerializedName("Recommended")
    public ArrayList<Model_Retrieve_Station_Info_Recommended> recommended= new ArrayList<>();

    /**
     * Static, so Gson can build it on its own. Its "Station" key maps to the Station class, and
     * none of its fields have defaults.
     */
    public static class Response {
        @SerializedName("Station")
        public Station station;

        /**
         * Each Response field maps the same key as the matching outer field above, so the two
         * readings agree except on what a missing key leaves behind.
         */
        @SerializedName("NowPlaying")
        public NowPlaying now_playing;

        @SerializedName("ComingUp")
        public ArrayList<Model_Retrieve_Station_Info_ComingUp> coming_up;

        @SerializedName("RecentlyPlayed")
        public ArrayList<Model_Retrieve_Station_Info_RecentlyPlayed> recently_played;

        @SerializedName("Recommended")
        public ArrayList<Model_Retrieve_Station_Info_Recommended> recommended;

    }
}
