/*
 * Holds nearby stations and all ministries under the keys Stations and Ministries; the constructor
 * starts both lists empty rather than null.
 */
package com.dorrovel.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Model_Object
{
    @SerializedName("Stations")
    public ArrayList<Model_Retrieve_Nearby_Stations> stations_arraylist;
    @SerializedName("Ministries")
    public ArrayList<Model_Retrieve_All_Ministries> ministries_arraylist;

    public Model_Object()
    {
        this.stations_arraylist =  new ArrayList<>();
        this.ministries_arraylist = new ArrayList<>();
    }

}
