/*
 * Gson model for a search reply: a Count and a Results list of Model_Retrieve_Search_Results,
 * which defaults to empty when the key is missing.
 */
package com.dorrovel.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Model_Retrieve_Search {
        @SerializedName("Count")
        public Integer count;

        @SerializedName("Results")
        public  ArrayList<Model_Retrieve_Search_Results> search_results_model_arrayList =
                new ArrayList<>();

}
