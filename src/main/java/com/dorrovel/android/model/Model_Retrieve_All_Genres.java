/*
 * Gson model for one genre: its numeric id, display name and seo path.
 */
package com.dorrovel.android.model;

import com.google.gson.annotations.SerializedName;

public class Model_Retrieve_All_Genres {
    @SerializedName("GenreId")
    public Integer genreId;
    @SerializedName("Name")
    public String name;
    @SerializedName("SeoPath")
    public String seoPath;
}
