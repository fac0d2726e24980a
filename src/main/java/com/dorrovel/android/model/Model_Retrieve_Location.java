package com.dorrovel.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * All numeric fields are boxed, so absent keys read as null, not 0.
 */
public class Model_Retrieve_Location {

    @SerializedName("Market")
    public String market;

    @SerializedName("State")
    public String state;

    @SerializedName("City")
    public String city;

    @SerializedName("ZipCode")
    public Integer zipCode;

    @SerializedName("Latitude")
    public Integer latitude;

    @SerializedName("Longitude")
    public Integer longitude;

}
