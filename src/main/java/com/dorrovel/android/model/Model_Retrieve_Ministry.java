/*
 * Gson model for a ministry reply. The static Response takes a Ministry object, parsed into this
 * class, and a Broadcasts array of Model_Retrieve_Ministry_Broadcasts. This class holds
 * episode-level keys such as Title, EpisodeId and AbsoluteFileUrl, plus a nested Show with the
 * program's host, offer and sort details.
 */
package com.dorrovel.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Model_Retrieve_Ministry {

    /**
     * Response fields have no defaults, so a missing Ministry or Broadcasts key leaves that field
     * null.
     */
    public static class Response {
        @SerializedName("Ministry")
        public Model_Retrieve_Ministry ministry;

        @SerializedName("Broadcasts")
        public ArrayList<Model_Retrieve_Ministry_Broadcasts> broadcasts;
    }

    /**
     * Pre-built, so show is non-null when the key is absent. An explicit JSON null in the reply
     * still sets it to null.
     */
    @SerializedName("Show")
    public Show show = new Show();

    public class Show {
        @SerializedName("Title")
        public String title;

        @SerializedName("TitleSlug")
        public String titleSlug;

        @SerializedName("Description")
        public String description;

        @SerializedName("DonateUrl")
        public String donateUrl;

        @SerializedName("Featured")
        public Boolean featured;

        @SerializedName("PartnerType")
        public String partnerType;

        @SerializedName("OfferTitle")
        public String offerTitle;

        @SerializedName("OfferDescription")
        public String offerDescription;

        @SerializedName("OfferImageUrl")
        public String offerImageUrl;

        @SerializedName("OfferUrl")
        public String offerUrl;

        @SerializedName("PublishDate")
        public String publishDate;

        @SerializedName("HostName")
        public String hostname;

        @SerializedName("HostImageUrl")
        public String hostImageUrl;

        /**
         * Named hostImageThumbnailUrl here but hostImageThumbnail in the broadcast models, so code
         * copying between these types must use each name as it stands.
         */
        @SerializedName("HostImageThumbnailUrl")
        public String hostImageThumbnailUrl;

        @SerializedName("ShowId")
        public Integer showId;

        @SerializedName("ShowTitle")
        public String showtitle;

        @SerializedName("LastBroadcastTitle")
        public String lastBroadcastTitle;

        @SerializedName("LastBroadcastArchive")
        public String lastBroadcastArchive;

        @SerializedName("AbsoluteFileUrl")
        public String absoluteFileUrl;

        @SerializedName("Contact")
        public Boolean contact;

        @SerializedName("Slug")
        public String slug;

        /**
         * SortOrder is an Integer, so a show without it reads null, and a sort that unboxes it
         * would throw NullPointerException.
         */
        @SerializedName("SortOrder")
        public Integer sortOrder;

        @SerializedName("LastBroadcastId")
        public Integer lastBroadcastId;

        @SerializedName("OfferId")
        public Integer offerId;

        @SerializedName("OfferText")
        public String offerText;

    }

    @SerializedName("Title")
    public String title;

    @SerializedName("TitleSlug")
    public String titleSlug;

    @SerializedName("PublishDate")
    public String publishDate;

    /**
     * ShowId appears both here and inside Show. Gson fills each from its own level of the reply
     * and keeps no link between them.
     */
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

}
