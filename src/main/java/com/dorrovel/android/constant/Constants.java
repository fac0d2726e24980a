/*
 * Holds the service endpoints, a header name and key names as static strings. A "%s" marks where a
 * value goes. RETRIEVE_EPISODE and the two latitude/longitude entries take two values, in the
 * order they appear.
 */
package com.dorrovel.android.constant;

public class Constants {

    /**
     * Stream analytics endpoint, on a different host from the radio service entries below.
     */
    public static final String ZCAST_STREAM_HIT    = "https://stream-api.media-network.example/analytics/stream-hit";

    /**
     * Matches the standard HTTP Authorization header name.
     */
    public static final String AUTHORIZATION = "Authorization";

    /**
     * The single "%s" is a path segment holding the user's token.
     */
    public static final String RETRIEVE_USER_BY_TOKEN    = "https://accounts-api.media-network.example/users/tokens/%s";
    public static final String SEARCH    = "https://www.radio-service.example/service/search/?q=%s";
    public static final String RETRIEVE_LIVE_STATIONS    = "https://www.radio-service.example/service/mainstations/get/";
    public static final String RETRIEVE_ALL_STATIONS    = "https://www.radio-service.example/service/station/get/";
    /**
     * The station id fills the path segment, and the trailing slash is kept after it.
     */
    public static final String RETRIEVE_STATION_INFO    = "https://www.radio-service.example/service/station/get/%s/";
    public static final String RETRIEVE_STATION_NOW_PLAYING    = "https://www.radio-service.example/service/station/playing/%s/";
    public static final String RETRIEVE_CATEGORY    = "https://www.radio-service.example/service/category/get/%s/";
    public static final String RETRIEVE_ALL_CATEGORIES    = "https://www.radio-service.example/service/category/get/";
    public static final String RETRIEVE_NEARBY_STATIONS    = "https://www.radio-service.example/service/location/station/get/";
    public static final String RETRIEVE_LOCATION    = "https://www.radio-service.example/service/location/get/";
    /**
     * "?source=android" is fixed in the template, so only the ministry id is supplied. The same
     * holds for the two entries after it.
     */
    public static final String RETRIEVE_MINISTRY    = "https://www.radio-service.example/service/ministry/get/%s/?source=android";
    public static final String RETRIEVE_EPISODE    = "https://www.radio-service.example/service/ministry/get/%s/%s/?source=android";
    public static final String RETRIEVE_ALL_MINISTRIES    = "https://www.radio-service.example/service/ministry/get/?source=android";
    /**
     * The featured list is capped by the fixed takeCount=4 query, so changing the count means
     * changing this string.
     */
    public static final String RETRIEVE_ALL_FEATURED_MINISTRIES    = "https://www.radio-service.example/service/ministry/featured/get/?takeCount=4";
    public static final String RETRIEVE_GENRE    = "https://www.radio-service.example/service/genre/get/%s/";
    public static final String RETRIEVE_ALL_GENRES    = "https://www.radio-service.example/service/genre/get/";
    /**
     * Latitude fills the first "%s" and longitude the second. Swapping the arguments silently
     * queries the wrong place.
     */
    public static final String RETRIEVE_LOCATION_LAT_LONG    = "https://www.radio-service.example/service/location/get?latitude=%s&longitude=%s";
    public static final String LOCATION_RETRIEVE_STATES = "https://www.radio-service.example/service/location/states/get/";
    /**
     * Same latitude-then-longitude order as RETRIEVE_LOCATION_LAT_LONG, but it returns stations
     * rather than a location.
     */
    public static final String LOCATION_NEARBY_STATIONS_LAT_LONG    = "https://www.radio-service.example/service/location/station/get?latitude=%s&longitude=%s";
    public static final String RETRIEVE_LOCAL_NOTIFICATION_CONTENT    = "https://www.radio-service.example/service/stationnotification/get/";

    /**
     * The favorites endpoints have no placeholder. FavoritesFragment sends the user token as a
     * separate second list element next to RETRIEVE_FAVORITES instead of formatting it in.
     */
    public static final String ADD_FAVORITE    = "https://www.radio-service.example/service/favorites/add/";
    public static final String RETRIEVE_FAVORITES    = "https://www.radio-service.example/service/favorites/get";
    public static final String DELETE_FAVORITE    = "https://www.radio-service.example/service/favorites/delete/";

    //API Keys
    public static final String ZCASTWEBAPIKEY = "YOUR_STREAM_API_KEY";
    public static final String WEBAPIKEY = "YOUR_WEB_API_KEY";
}
