/*
 * Gson model for one genre entry, used in a station's Genres list.
 */
package com.dorrovel.android.model;

import com.google.gson.annotations.SerializedName;

public class Model_Retrieve_Stations_Genres {

    @SerializedName("Name")
    public String name;
    @SerializedName("SeoPath")
    public String seoPath;
    @SerializedName("GenreId")
    public Integer genreId;

}
