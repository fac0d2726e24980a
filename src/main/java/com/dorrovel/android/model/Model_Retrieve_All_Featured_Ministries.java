/*
 * Gson model for one featured ministry show: host and show titles, slugs, image URLs, the latest
 * broadcast and an attached offer. PascalCase JSON keys are read into camel-case or lower-case
 * Java fields. Response holds the list found under the Ministries key. Every field matches
 * Model_Retrieve_All_Ministries name for name.
 */
package com.dorrovel.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Model_Retrieve_All_Featured_Ministries
{

    @SerializedName("ShowId")
    public Integer showId;
    @SerializedName("Title")
    public String title;
    @SerializedName("TitleSlug")
    public String titleSlug;
    @SerializedName("Description")
    public String description;
    @SerializedName("HostImageUrl")
    public String hostImageUrl;
    @SerializedName("HostImageThumbnailUrl")
    public String hostImageThumbnailUrl;
    @SerializedName("HostName")
    public String hostname;
    @SerializedName("ShowTitle")
    public String showtitle;
    @SerializedName("Slug")
    public String slug;
    /**
     * PublishDate stays a raw String; nothing here parses it as a date.
     */
    @SerializedName("PublishDate")
    public String publishDate;
    @SerializedName("SortOrder")
    public Integer sortOrder;
    @SerializedName("OfferId")
    public Integer offerId;
    @SerializedName("Contact")
    public Boolean contact;
    @SerializedName("DonateUrl")
    public String donateUrl;
    @SerializedName("PartnerType")
    public String partnerType;
    @SerializedName("AbsoluteFileUrl")
    public String absoluteFileUrl;
    @SerializedName("LastBroadcastId")
    public Integer lastBroadcastId;
    @SerializedName("LastBroadcastTitle")
    public String lastBroadcastTitle;
    @SerializedName("LastBroadcastArchive")
    public String lastBroadcastArchive;
    @SerializedName("OfferTitle")
    public String offerTitle;
    @SerializedName("OfferUrl")
    public String offerUrl;
    @SerializedName("OfferText")
    public String offerText;
    @SerializedName("OfferImageUrl")
    public String offerImageUrl;
    @SerializedName("OfferDescription")
    public String offerDescription;
    /**
     * Boxed, so a missing Featured key leaves null rather than false.
     */
    @SerializedName("Featured")
    public Boolean featured;

    /**
     * Static, so it needs no outer instance; it reads the array under Ministries, the same key
     * that Model_Retrieve_All_Ministries.Response reads.
     */
    public static class Response
    {

        @SerializedName("Ministries")
        public ArrayList<Model_Retrieve_All_Featured_Ministries> featured_ministries;

    }

}
