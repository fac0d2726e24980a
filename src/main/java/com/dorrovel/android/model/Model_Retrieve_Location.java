package com.dorrovel.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * All fields are objects, so absent keys read as null, not 0. The zip code is text, so leading
 * zeros are kept, and the coordinates take decimals.
 */
public class Model_Retrieve_Location {

    @SerializedName("Market")
    public String market;

    @SerializedName("State")
    public String state;

    @SerializedName("City")
    public String city;

    @SerializedName("ZipCode")
    public String zipCode;

    @SerializedName("Latitude")
    public Double latitude;

    @SerializedName("Longitude")
    public Double longitude;

}
