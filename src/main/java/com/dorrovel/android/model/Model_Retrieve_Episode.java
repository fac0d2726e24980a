/*
 * Gson model for an episode reply that can be read two ways. Parsed as this class, only the
 * Broadcasts array is taken, and each entry becomes a Model_Retrieve_Episode_Broadcasts. Parsed as
 * the static Response, the Ministry object goes to Model_Retrieve_Ministry and the Broadcasts
 * array to Model_Retrieve_Ministry_Broadcasts. The inner Ministry and Show classes mirror the same
 * key set, with one nested Show per entry.
 */
package com.dorrovel.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Model_Retrieve_Episode {

    /**
     * No defaults here, so a Ministry or Broadcasts key missing from the reply leaves its field
     * null. Ministry is typed as the top-level Model_Retrieve_Ministry, not the inner class below.
     */
    public static class Response {
        @SerializedName("Ministry")
        public Model_Retrieve_Ministry ministry;

        @SerializedName("Broadcasts")
        public ArrayList<Model_Retrieve_Ministry_Broadcasts> broadcasts;
    }

    public class Ministry {
        @SerializedName("Title")
        public String title;

        @SerializedName("TitleSlug")
        public String titleSlug;

        @SerializedName("PublishDate")
        public String publishDate;

        /**
         * Integer rather than int, so an absent id stays null, and unboxing it without a check
         * throws NullPointerException.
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

        /**
         * Pre-built Show, so a missing Show key yields an object whose fields are null instead of
         * a null show.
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

            @SerializedName("Contact")
            public Boolean contact;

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

            @SerializedName("HostImageThumbnailUrl")
            public String hostImageThumbnail;

            @SerializedName("ShowId")
            public Integer showId;

            @SerializedName("ShowTitle")
            public String showTitle;

            @SerializedName("Slug")
            public String slug;

            @SerializedName("LastBroadcastTitle")
            public String lastBroadcastTitle;

            @SerializedName("LastBroadcastArchive")
            public String lastBroadcastArchive;

            @SerializedName("AbsoluteFileUrl")
            public String absoluteFileUrl;
        }
    }

    /**
     * Same Broadcasts key as in Response, but read into a different item type. The empty default
     * list stays when the key is absent.
     */
    @SerializedName("Broadcasts")
    public ArrayList<Model_Retrieve_Episode_Broadcasts> retrieve_episode_broadcasts_model_arrayList = new ArrayList<>();

}
