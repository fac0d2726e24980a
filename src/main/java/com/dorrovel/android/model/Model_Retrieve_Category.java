/*
 * Gson model for one station entry. It maps PascalCase JSON keys onto public fields, with nested
 * Category and State objects and a Genres list of Model_Retrieve_Stations_Genres items. The static
 * Response wraps two lists of this same type, Stations and Featured, so a whole reply is parsed by
 * asking Gson for Response, and each array element becomes one instance of this class. Keys in the
 * reply with no matching field are skipped.
 */
package com.dorrovel.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Model_Retrieve_Category {

    @SerializedName("FormattedName")
    public String formattedName;

    @SerializedName("AMFMBand")
    public String amfmband;

    /**
     * Kept as text, so a JSON 88.1 or 1040 is stored as written and nothing is parsed here.
     */
    @SerializedName("Frequency")
    public String frequency;

    @SerializedName("City")
    public String city;

    @SerializedName("Market")
    public String market;

    /**
     * Starts as an empty Category, so when the key is absent category.name is null but category
     * itself is not. An explicit JSON null still replaces it with null.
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
    public String DonateUrl;

    /**
     * These SeoPath, Active and Name keys are read from the station object itself. The same keys
     * inside the Category object fill the nested class instead.
     */
    @SerializedName("SeoPath")
    public String seopath;

    @SerializedName("Active")
    public Boolean active;

    @SerializedName("Name")
    public String name;

    @SerializedName("CallLetters")
    public String CallLetters;

    /**
     * Defaults to an empty list, so a reply without Genres can be iterated with no null check.
     */
    @SerializedName("Genres")
    public ArrayList<Model_Retrieve_Stations_Genres> genres = new ArrayList<>();

    @SerializedName("StreamUrl")
    public String streamUrl;

    @SerializedName("StreamPLSUrl")
    public String streamPLSUrl;

    @SerializedName("FixedLengthStreamUrl")
    public String fixedLengthStreamUrl;

    /**
     * Neither list has a default, so a reply missing Stations or Featured leaves that list null
     * rather than empty.
     */
    public static class Response {

        @SerializedName("Stations")
        public ArrayList<Model_Retrieve_Category> stations;

        @SerializedName("Featured")
        public ArrayList<Model_Retrieve_Category> featured;
    }
}
