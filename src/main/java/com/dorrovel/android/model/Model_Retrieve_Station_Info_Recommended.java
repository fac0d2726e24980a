/*
 * Holds one station record parsed from JSON with Gson, where each @SerializedName maps a JSON key
 * to a field. The record nests a Category object, a State object and a list of genre entries.
 * Those three start out as empty objects, so they stay non-null when the JSON omits their keys and
 * Gson uses the no-argument constructor.
 */
package com.dorrovel.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Model_Retrieve_Station_Info_Recommended {

    @SerializedName("Name")
    public String name;
    @SerializedName("FormattedName")
    public String formattedName;
    @SerializedName("CallLetters")
    public String CallLetters;
    @SerializedName("Category")
    public Category category = new Category();
    @SerializedName("SearchKeywords")
    public String searchKeywords;
    @SerializedName("StreamUrl")
    public String streamUrl;
    @SerializedName("FixedLengthStreamUrl")
    public String fixedLengthStreamUrl;
    @SerializedName("State")
    public State state = new State();
    @SerializedName("LogoImg")
    public String logoImg;
    @SerializedName("City")
    public String city;
    @SerializedName("Active")
    public Boolean active;
    @SerializedName("Market")
    public String market;
    @SerializedName("FCCUrl")
    public String fccUrl;
    @SerializedName("DonateUrl")
    public String DonateUrl;
    @SerializedName("Description")
    public String description;
    @SerializedName("FccId")
    public Integer fccId;
    @SerializedName("WebSite")
    public String website;
    @SerializedName("StationId")
    public Integer StationId;
    @SerializedName("StreamPLSUrl")
    public String streamPLSUrl;
    @SerializedName("AMFMBand")
    public String amfmband;
    @SerializedName("Frequency")
    public String frequency;
    @SerializedName("SeoPath")
    public String seopath;
    @SerializedName("Genres")
    public ArrayList<Model_Retrieve_Stations_Genres> genres = new ArrayList<>();
    public Model_Retrieve_Station_Info_Recommended() {
    }

    /**
     * Category fields of a station, read from the nested "Category" JSON object.
     */
    public class Category {

        @SerializedName("CategoryId")
        public Integer categoryId;
        @SerializedName("Name")
        public String name;
        @SerializedName("SeoPath")
        public String seopath;
        @SerializedName("SortOrder")
        public Integer sortOrder;
        @SerializedName("Active")
        public Boolean active;

    }

    /**
     * The station's state, read from the nested "State" JSON object.
     */
    public class State {

        @SerializedName("StateId")
        public Integer stateId;
        @SerializedName("Code")
        public String code;
        @SerializedName("Name")
        public String name;

    }
}
