/*
 * Gson model for one station in a nearby-stations reply: flat station keys, nested Category and
 * State objects, and a Genres list of Model_Retrieve_Stations_Genres. It matches
 * Model_Retrieve_Category key for key, but it has no wrapper class and types Frequency
 * differently.
 */
package com.dorrovel.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Model_Retrieve_Nearby_Stations {

        @SerializedName("FormattedName")
        public String formattedName;
        @SerializedName("AMFMBand")
        public String amfmband;
        /**
         * A Double, unlike the String in the other station models. A JSON 1040 arrives as 1040.0
         * and prints that way, 88.1 stays 88.1, and a quoted numeric string is parsed too.
         * Non-numeric text fails the whole parse.
         */
        @SerializedName("Frequency")
        public Double frequency;
        @SerializedName("City")
        public String city;
        @SerializedName("Market")
        public String market;

        /**
         * Empty Category by default, and the same holds for State below, so both survive a missing
         * key with null fields.
         */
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

        @SerializedName("FCCUrl")
        public String fccUrl;
        @SerializedName("FccId")
        public Integer fccId;
        /**
         * The field keeps the key's capitalisation, but Gson uses only the annotation, so the
         * field name has no effect on parsing.
         */
        @SerializedName("StationId")
        public Integer StationId;
        @SerializedName("LogoImg")
        public String logoImg;
        @SerializedName("SearchKeywords")
        public String searchKeywords;
        @SerializedName("WebSite")
        public String website;
        @SerializedName("Description")
        public String description;
        @SerializedName("DonateUrl")
        public String DonateUrl;
        @SerializedName("SeoPath")
        public String seopath;
        @SerializedName("Active")
        public Boolean active;
        @SerializedName("Name")
        public String name;
        @SerializedName("CallLetters")
        public String CallLetters;

        /**
         * Defaults to an empty list rather than null when Genres is absent.
         */
        @SerializedName("Genres")
        public ArrayList<Model_Retrieve_Stations_Genres> genres= new ArrayList<>();

        @SerializedName("StreamUrl")
        public String streamUrl;

        @SerializedName("StreamPLSUrl")
        public String streamPLSUrl;

        @SerializedName("FixedLengthStreamUrl")
        public String fixedLengthStreamUrl;

}
