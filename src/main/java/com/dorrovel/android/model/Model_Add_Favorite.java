/*
 * Gson holder for an add-favorite reply: an Error string and a Success flag.
 */
package com.dorrovel.android.model;

import com.google.gson.annotations.SerializedName;

public class Model_Add_Favorite
{
    @SerializedName("Error")
    public String error;
    @SerializedName("Success")
    public Boolean success;

}
