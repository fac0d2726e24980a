/*
 * Gson model for one entry of the Broadcasts array in a ministry reply, the item type of
 * Model_Retrieve_Ministry.Response.broadcasts. Each entry carries episode keys and a nested Show.
 * Fields are declared in alphabetical key order, which has no effect on parsing, since Gson
 * matches by name.
 */
package com.dorrovel.android.model;

import com.google.gson.annotations.SerializedName;

public class Model_Retrieve_Ministry_Broadcasts {

    @SerializedName("AbsoluteFileUrl")
    public String absoluteFileUrl;

    @SerializedName("BroadcastArchiveUrl")
    public String broadcastArchiveUrl;

    @SerializedName("Description")
    public String description;

    @SerializedName("EpisodeId")
    public Integer episodeId;

    /**
     * PublishDate stays as the reply's text, and no date parsing happens here, so any date
     * handling is done by code that reads it.
     */
    @SerializedName("PublishDate")
    public String publishDate;

    @SerializedName("ShowId")
    public Integer showId;

    /**
     * Starts as an empty Show, so an entry without a Show key still gives a non-null object.
     */
    @SerializedName("Show")
    public Show show = new Show();

    public class Show {
        @SerializedName("AbsoluteFileUrl")
        public String absoluteFileUrl;

        @SerializedName("Contact")
        public Boolean contact;

        @SerializedName("Description")
        public String description;

        @SerializedName("DonateUrl")
        public String donateUrl;

        @SerializedName("Featured")
        public Boolean featured;

        @SerializedName("HostImageThumbnailUrl")
        public String hostImageThumbnail;

        @SerializedName("HostImageUrl")
        public String hostImageUrl;

        @SerializedName("HostName")
        public String hostname;

        @SerializedName("LastBroadcastArchive")
        public String lastBroadcastArchive;

        @SerializedName("LastBroadcastTitle")
        public String lastBroadcastTitle;

        @SerializedName("OfferDescription")
        public String offerDescription;

        @SerializedName("OfferImageUrl")
        public String offerImageUrl;

        @SerializedName("OfferTitle")
        public String offerTitle;

        @SerializedName("OfferUrl")
        public String offerUrl;

        @SerializedName("PartnerType")
        public String partnerType;

        @SerializedName("PublishDate")
        public String publishDate;

        @SerializedName("ShowId")
        public Integer showId;

        @SerializedName("ShowTitle")
        public String showTitle;

        @SerializedName("Slug")
        public String slug;

        @SerializedName("Title")
        public String title;

        @SerializedName("TitleSlug")
        public String titleSlug;
    }

    /**
     * Title and TitleSlug sit after the nested class but belong to the broadcast itself, not to
     * Show.
     */
    @SerializedName("Title")
    public String title;

    @SerializedName("TitleSlug")
    public String titleSlug;
}
