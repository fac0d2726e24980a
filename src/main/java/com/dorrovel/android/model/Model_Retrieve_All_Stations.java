/*
 * Gson model for one station: its identity, call letters, FCC data, logo, stream URLs, city, a
 * nested State, a nested Category and a list of genres. Response wraps the array under Stations.
 * The no-argument constructor creates category, state and genres up front, so those three are
 * non-null unless the JSON sets them to null explicitly.
 */
package com.dorrovel.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Model_Retrieve_All_Stations
{

    /**
     * SortOrder is an Integer here, while Model_Retrieve_All_Categories keeps the same key as a
     * String.
     */
    public class Category {

        @SerializedName("CategoryId")
        public Integer categoryId;
        @SerializedName("Name")
        public String name;
        @SerializedName("Active")
        public Boolean active;
        @SerializedName("SeoPath")
        public String seopath;
        @SerializedName("SortOrder")
        public Integer sortOrder;

    }

    public class State
    {

        @SerializedName("Name")
        public String name;
        @SerializedName("StateId")
        public Integer stateId;
        @SerializedName("Code")
        public String code;

    }


    /**
     * Category and State can be built here because this instance is their enclosing instance.
     */
    public Model_Retrieve_All_Stations() {
        this.category = new Category();
        this.state = new State();
        this.genres = new ArrayList<>();
    }


    /**
     * Static, so it needs no outer station; a reply without Stations leaves the list null.
     */
    public static class Response
    {
        @SerializedName("Stations")
        public ArrayList<Model_Retrieve_All_Stations> all_stations_arraylist;
    }

    /**
     * The Java names StationId and CallLetters keep the capitals of their JSON keys, unlike most
     * fields here.
     */
    @SerializedName("StationId")
    public Integer StationId;
    @SerializedName("Name")
    public String name;
    @SerializedName("FormattedName")
    public String formattedName;
    @SerializedName("SearchKeywords")
    public String searchKeywords;
    @SerializedName("CallLetters")
    public String CallLetters;
    /**
     * FccId is numeric, while FCCUrl is a String link.
     */
    @SerializedName("FccId")
    public Integer fccId;
    @SerializedName("FCCUrl")
    public String fccUrl;
    @SerializedName("LogoImg")
    public String logoImg;
    @SerializedName("WebSite")
    public String website;
    @SerializedName("Description")
    public String description;
    @SerializedName("Market")
    public String market;
    @SerializedName("State")
    public State state;
    @SerializedName("Category")
    public Category category;
    @SerializedName("City")
    public String city;
    @SerializedName("Frequency")
    public String frequency;
    @SerializedName("StreamUrl")
    public String streamUrl;
    @SerializedName("AMFMBand")
    public String amfmband;
    @SerializedName("FixedLengthStreamUrl")
    public String fixedLengthStreamUrl;
    @SerializedName("StreamPLSUrl")
    public String streamPLSUrl;
    @SerializedName("SeoPath")
    public String seopath;
    /**
     * The donation link, a String as in Model_Favorites.FavoriteStation and the ministry models.
     */
    @SerializedName("DonateUrl")
    public String DonateUrl;
    @SerializedName("Active")
    public Boolean active;
    /**
     * The element type is Model_Retrieve_Stations_Genres, not Model_Retrieve_All_Genres.
     */
    @SerializedName("Genres")
    public ArrayList<Model_Retrieve_Stations_Genres> genres;


}
