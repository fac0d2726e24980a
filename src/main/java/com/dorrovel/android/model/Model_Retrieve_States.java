/*
 * Gson model for one state entry, with the same StateId, Name and Code keys as the nested State
 * classes of the station models.
 */
package com.dorrovel.android.model;

import com.google.gson.annotations.SerializedName;

public class Model_Retrieve_States {

        @SerializedName("StateId")
        public Integer stateId;

        @SerializedName("Name")
        public String name;

        @SerializedName("Code")
        public String code;
}
