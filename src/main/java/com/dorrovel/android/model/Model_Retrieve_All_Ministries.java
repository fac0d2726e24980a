/*
 * Gson model for one ministry show, with host, slug, image, broadcast and offer fields. Response
 * collects the array found under the Ministries key. Field names and keys match
 * Model_Retrieve_All_Featured_Ministries exactly, so one JSON reply can be read as either type.
 */
package com.dorrovel.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Model_Retrieve_All_Ministries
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
    @SerializedName("PublishDate")
    public String publishDate;
    /**
     * An Integer here, so a missing key leaves null, and comparing two values needs a null check.
     */
    @SerializedName("SortOrder")
    public Integer sortOrder;
    @SerializedName("OfferId")
    public Integer offerId;
    /**
     * Contact, like Featured, is a boxed Boolean and may be null.
     */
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
    @SerializedName("Featured")
    public Boolean featured;

    /**
     * A static nested wrapper; all_ministries_arraylist stays null if the reply has no Ministries
     * key.
     */
    public static class Response
    {
        @SerializedName("Ministries")
        public ArrayList<Model_Retrieve_All_Ministries> all_ministries_arraylist;

    }
}
