/*
 * Gson model for one category: its id, name, active flag and seo path, with the sort order kept as
 * a String.
 */
package com.dorrovel.android.model;

import com.google.gson.annotations.SerializedName;

public class Model_Retrieve_All_Categories
{
    @SerializedName("CategoryId")
    public Integer categoryId;
    @SerializedName("Name")
    public String name;
    @SerializedName("SortOrder")
    public String sortOrder;
    @SerializedName("Active")
    public Boolean active;
    @SerializedName("SeoPath")
    public String seopath;

}
