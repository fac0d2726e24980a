/*
 * Gson model for one station in a genre listing, with the same keys and shape as
 * Model_Retrieve_Category: flat station fields, nested Category and State objects, and a Genres
 * list of Model_Retrieve_Stations_Genres. It carries no wrapper class of its own.
 */
package com.dorrovel.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Model_Retrieve_Genre {

    @SerializedName("FormattedName")
    public String formattedName;

    @SerializedName("AMFMBand")
    public String amfmband;

    /**
     * A String, as in Model_Retrieve_Category, so both 1040 and 88.1 are read.
     */
    @SerializedName("Frequency")
    public String frequency;

    @SerializedName("City")
    public String city;

    @SerializedName("Market")
    public String market;

    /**
     * Nested objects start empty, so absent Category or State keys leave non-null objects whose
     * fields are null. Only an explicit JSON null clears them.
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

    /**
     * FccId and StationId are Integer, so an absent key reads as null, and a decimal such as 12.5
     * in the reply fails the parse.
     */
    @SerializedName("FccId")
    public Integer fccId;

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
     * Empty by default, so a missing Genres key gives a zero-size list rather than null.
     */
    @SerializedName("Genres")
    public ArrayList<Model_Retrieve_Stations_Genres> genres = new ArrayList<>();

    @SerializedName("StreamUrl")
    public String streamUrl;

    @SerializedName("StreamPLSUrl")
    public String streamPLSUrl;

    @SerializedName("FixedLengthStreamUrl")
    public String fixedLengthStreamUrl;
}
