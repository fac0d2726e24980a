/*
 * Gson model for the user's favorites. Each Model_Favorites item carries the AllPass id, a
 * favorite type number, a favorite id string and nested objects for station details and ministry
 * details. Response wraps a count and a list of such items, and AddResponse and DeleteResponse are
 * the error and success replies. The two-argument constructor builds an item holding only the id
 * and type.
 */
package com.dorrovel.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Model_Favorites
{
    /**
     * Uses the same JSON keys as Model_Retrieve_All_Stations (StationId, SeoPath, StreamUrl and so
     * on), but has no category, state or genres.
     */
    public class FavoriteStation
    {

        @SerializedName("StationId")
        public Integer stationId;
        @SerializedName("Name")
        public String name;
        @SerializedName("FormattedName")
        public String formattedName;
        @SerializedName("SeoPath")
        public String seoPath;
        @SerializedName("Description")
        public String description;
        @SerializedName("LogoImg")
        public String logoImg;
        @SerializedName("WebSite")
        public String webSite;
        @SerializedName("StreamUrl")
        public String streamUrl;
        @SerializedName("FixedLengthStreamUrl")
        public String fixedLengthStreamUrl;
        @SerializedName("StreamPLSUrl")
        public String streamPLSUrl;
        @SerializedName("DonateUrl")
        public String donateUrl;

    }

    /**
     * Has the same JSON keys and Java field names as Model_Retrieve_All_Ministries and
     * Model_Retrieve_All_Featured_Ministries, though the three are separate types and not
     * assignable to one another.
     */
    public class FavoriteMinistry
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
         * An Integer here, unlike the String SortOrder of Model_Retrieve_All_Categories.
         */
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
        @SerializedName("Featured")
        public Boolean featured;

    }

    //ADD
    public static class AddResponse
    {
        /**
         * Same two keys as Model_Add_Favorite and DeleteResponse; Success is a boxed Boolean, so
         * it is null when absent, and unboxing it in a condition would throw.
         */
        @SerializedName("Error")
        public String error;
        @SerializedName("Success")
        public Boolean success;
    }

    //DELETE
    public static class DeleteResponse
    {
        @SerializedName("Error")
        public String error;
        @SerializedName("Success")
        public Boolean success;
    }

    //GET
    public static class Response
    {
        /**
         * The count is read alongside the list and is not checked against the list's size here.
         */
        @SerializedName("Count")
        public Integer count;
        /**
         * Each entry is read into a full Model_Favorites through its no-argument constructor, so
         * any key an entry lacks stays null.
         */
        @SerializedName("Favorites")
        public ArrayList<Model_Favorites> favorites_arraylist;
    }

    @SerializedName ("AllPassId")
    public Integer allPassId;
    /**
     * A plain number; nothing in this class maps its values to a station or a ministry.
     */
    @SerializedName ("FavoriteType")
    public Integer favoriteType;
    /**
     * A String, even though the nested station and ministry ids are Integers; the two-argument
     * constructor sets it directly.
     */
    @SerializedName ("FavoriteId")
    public String favoriteId;
    @SerializedName ("FavoriteStation")
    public FavoriteStation favoriteStation;
    @SerializedName ("FavoriteMinistry")
    public FavoriteMinistry favoriteMinistry;

    /**
     * Gson uses this no-argument constructor, so every field starts null before the JSON fills it.
     */
    public Model_Favorites()
    {

    }

    /**
     * Sets only favoriteId and favoriteType; allPassId, favoriteStation and favoriteMinistry stay
     * null.
     */
    public Model_Favorites(String favoriteId, Integer favoriteType)
    {
        this.favoriteId = favoriteId;
        this.favoriteType = favoriteType;
    }

    /**
     * Plain accessors over the public fields, so reading through them or through the fields gives
     * the same value.
     */
    public Integer getAllPassId()
    {
        return allPassId;
    }

    public void setAllPassId(Integer allPassId)
    {
        this.allPassId = allPassId;
    }

    public Integer getFavoriteType() {
        return favoriteType;
    }

    public void setFavoriteType(Integer favoriteType) {
        this.favoriteType = favoriteType;
    }

    public String getFavoriteId() {
        return favoriteId;
    }

    public void setFavoriteId(String favoriteId) {
        this.favoriteId = favoriteId;
    }

    public FavoriteStation getFavoriteStation() {
        return favoriteStation;
    }

    public void setFavoriteStation(FavoriteStation favoriteStation) {
        this.favoriteStation = favoriteStation;
    }

    public FavoriteMinistry getFavoriteMinistry() {
        return favoriteMinistry;
    }

    public void setFavoriteMinistry(FavoriteMinistry favoriteMinistry) {
        this.favoriteMinistry = favoriteMinistry;
    }


}
