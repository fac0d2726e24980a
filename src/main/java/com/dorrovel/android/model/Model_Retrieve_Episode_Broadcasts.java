/*
 * Gson model for one broadcast in an episode reply. It holds the flat episode fields plus a nested
 * Show object with the program's host, offer and last-broadcast details. It is the item type of
 * the Broadcasts list in Model_Retrieve_Episode. Each entry is filled key by key, and unmatched
 * keys are skipped.
 */
package com.dorrovel.android.model;

import com.google.gson.annotations.SerializedName;

public class Model_Retrieve_Episode_Broadcasts {

    @SerializedName("Title")
    public String title;

    @SerializedName("TitleSlug")
    public String titleSlug;

    @SerializedName("PublishDate")
    public String publishDate;

    @SerializedName("ShowId")
    public Integer showId;

    @SerializedName("EpisodeId")
    public Integer episodeId;

    @SerializedName("Description")
    public String description;

    @SerializedName("AbsoluteFileUrl")
    public String absoluteFileUrl;

    @SerializedName("BroadcastArchiveUrl")
    public String broadcastArchiveUrl;

    /**
     * Starts non-null, so show.title can be read when the Show key is missing; its fields are then
     * null.
     */
    @SerializedName("Show")
    public Show show = new Show();

    public class Show {
        @SerializedName("Title")
        public String title;

        @SerializedName("TitleSlug")
        public String titleSlug;

        @SerializedName("Slug")
        public String slug;

        @SerializedName("PublishDate")
        public String publishDate;

        @SerializedName("Description")
        public String description;

        @SerializedName("Featured")
        public Boolean featured;

        @SerializedName("PartnerType")
        public String partnerType;

        /**
         * OfferText, OfferId and LastBroadcastId appear in this Show but not in the Show of
         * Model_Retrieve_Episode, so a reply keeps them only when parsed through this class.
         */
        @SerializedName("OfferText")
        public String offerText;

        @SerializedName("OfferId")
        public Integer offerId;

        @SerializedName("OfferTitle")
        public String offerTitle;

        @SerializedName("OfferDescription")
        public String offerDescription;

        @SerializedName("OfferImageUrl")
        public String offerImageUrl;

        @SerializedName("OfferUrl")
        public String offerUrl;

        @SerializedName("HostName")
        public String hostname;

        @SerializedName("DonateUrl")
        public String donateUrl;

        @SerializedName("HostImageUrl")
        public String hostImageUrl;

        /**
         * Only the annotation string ties this field to the JSON. The field may be renamed, but
         * the key text must match the reply exactly.
         */
        @SerializedName("HostImageThumbnailUrl")
        public String hostImageThumbnail;

        @SerializedName("ShowId")
        public Integer showId;

        @SerializedName("ShowTitle")
        public String showTitle;

        @SerializedName("LastBroadcastId")
        public Integer lastBroadcastId;

        @SerializedName("LastBroadcastTitle")
        public String lastBroadcastTitle;

        @SerializedName("LastBroadcastArchive")
        public String lastBroadcastArchive;

        @SerializedName("Contact")
        public Boolean contact;

        @SerializedName("AbsoluteFileUrl")
        public String absoluteFileUrl;
    }

}
