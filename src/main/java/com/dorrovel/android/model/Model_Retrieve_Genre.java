package com.dorrovel.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Same station shape as Model_Retrieve_Category, but without a Response wrapper.
 */
public class Model_Retrieve_Genre {

    @SerializedName("FormattedName")
    public String formattedName;

    @SerializedName("AMFMBand")
    public String amfmband;

    /**
     * Integer here, while the same key is a String in Model_Retrieve_Category and a Double in
     * Model_Retrieve_Nearby_Stations. Gson reads only whole numbers into it.
     */
    @SerializedName("Frequency")
    public Integer frequency;

    @SerializedName("City")
    public String city;

    @SerializedName("Market")
    public String market;

    /**
     * Non-null default unless the JSON sends an explicit null.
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
    public Boolean DonateUrl;

    @SerializedName("SeoPath")
    public String seopath;

    @SerializedName("Active")
    public Boolean active;

    @SerializedName("Name")
    public String name;

    @SerializedName("CallLetters")
    public String CallLetters;

    /**
     * Empty by default, so iterating is safe when "Genres" is absent.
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
