/*
 * Gson shapes for a user looked up by token. UserByTokenResponse wraps the reply's "data" object,
 * which maps onto Data with the account's identity, contact, address, status and token fields.
 * Every field is a boxed type or a String, so a key missing from the JSON leaves that field null.
 */
package com.dorrovel.android.model;

import com.google.gson.annotations.SerializedName;

public class Model_AllPass
{

    /**
     * A non-static inner class, so a Data built in code needs an enclosing Model_AllPass instance,
     * as in outer.new Data().
     */
    public class Data
    {
        /**
         * A numeric id, kept apart from the String encryptedUserId below.
         */
        @SerializedName("userId")
        public Integer userId;
        @SerializedName("username")
        public String username;
        @SerializedName("confirmCode")
        public String confirmCode;
        @SerializedName("firstName")
        public String firstName;
        @SerializedName("middleName")
        public String middleName;
        @SerializedName("lastName")
        public String lastName;
        @SerializedName("emailAddress")
        public String emailAddress;
        @SerializedName("encryptedUserId")
        public String encryptedUserId;
        @SerializedName("genderCode")
        public String genderCode;
        @SerializedName("phoneNumber")
        public String phoneNumber;
        @SerializedName("workPhoneNumber")
        public String workPhoneNumber;
        @SerializedName("address1")
        public String address1;
        @SerializedName("address2")
        public String address2;
        @SerializedName("city")
        public String city;
        @SerializedName("stateCode")
        public String stateCode;
        /**
         * A String, so leading zeros and letters are kept: "02134" stays "02134".
         */
        @SerializedName("postalCode")
        public String postalCode;
        @SerializedName("countryCode")
        public String countryCode;
        @SerializedName("province")
        public String province;
        /**
         * Dates arrive and stay as raw Strings, as do dateCreated and lastAccessDate; nothing here
         * parses them.
         */
        @SerializedName("birthDate")
        public String birthDate;
        @SerializedName("statusId")
        public Integer statusId;
        @SerializedName("dateCreated")
        public String dateCreated;
        @SerializedName("lastAccessDate")
        public String lastAccessDate;
        @SerializedName("token")
        public String token;
    }

    /**
     * Static, so it needs no outer instance; the user object sits under the lower-case key "data".
     */
    public static class UserByTokenResponse
    {
        @SerializedName("data")
        public Data data;

    }

}
