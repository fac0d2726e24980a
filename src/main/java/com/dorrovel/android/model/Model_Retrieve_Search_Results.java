/*
 * Gson model for one search hit. SearchType holds the kind of result as text, and Genre is a
 * single String here rather than the Genres list used by the station models. Every field is an
 * object type, so each reads null when its key is absent.
 */
package com.dorrovel.android.model;

import com.google.gson.annotations.SerializedName;

public class Model_Retrieve_Search_Results {

        @SerializedName("Genre")
        public String genre;

        @SerializedName("SearchType")
        public String searchType;

        @SerializedName("Id")
        public Integer id;

        @SerializedName("Name")
        public String name;

        @SerializedName("SeoPath")
        public String seopath;

        @SerializedName("City")
        public String city;

        @SerializedName("Market")
        public String market;

        @SerializedName("Description")
        public String description;

        @SerializedName("FccId")
        public Integer fccId;

        @SerializedName("FormattedName")
        public String formattedName;

        @SerializedName("Keywords")
        public String keywords;

        @SerializedName("ImageUrl")
        public String imageUrl;
}
