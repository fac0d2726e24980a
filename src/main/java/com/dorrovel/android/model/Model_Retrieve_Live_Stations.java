/*
 * Gson model for a live station: id, name, logo, description, path and current now-playing text.
 * The static Response reads the array under the lower-case key mainStations into a list of these.
 * Key matching is exact, so a differently cased key would leave the list null.
 */
package com.dorrovel.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Model_Retrieve_Live_Stations {

    @SerializedName("StationId")
    public Integer stationId;

    @SerializedName("Name")
    public String name;

    @SerializedName("NowPlayingText")
    public String nowplayingText;

    @SerializedName("LogoImg")
    public String logoImg;

    @SerializedName("Description")
    public String description;

    @SerializedName("SeoPath")
    public String seopath;

    public static class Response {
        @SerializedName("mainStations")
        public ArrayList<Model_Retrieve_Live_Stations> live_stations_arraylist;
    }
}
