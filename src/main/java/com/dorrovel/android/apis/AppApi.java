/*
 * Sends HTTP requests to a stations web service and to two other external APIs, and returns each
 * reply as an ArrayList, most often of Gson-parsed model objects. endPointToHit is the only public
 * entry point. It maps the endpoint string in element 0 to an index, then calls the private
 * request method for that index, passing the remaining elements as string arguments. Most request
 * methods build a URL, set headers, accept only status 200, read the body into the shared response
 * field and parse it with Gson. A failed request is logged and yields an empty list, except
 * zcastStreamHit, which reports "SUCCESS" or "FAILED" as its single element.
 */
package com.dorrovel.android.apis;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.dorrovel.android.DBHandler;
import com.dorrovel.android.constant.Constants;
import com.dorrovel.android.model.Model_AllPass;
import com.dorrovel.android.model.Model_Favorites;
import com.dorrovel.android.model.Model_Local_Notification;
import com.dorrovel.android.model.Model_Object;
import com.dorrovel.android.model.Model_Retrieve_All_Categories;
import com.dorrovel.android.model.Model_Retrieve_All_Featured_Ministries;
import com.dorrovel.android.model.Model_Retrieve_All_Genres;
import com.dorrovel.android.model.Model_Retrieve_All_Ministries;
import com.dorrovel.android.model.Model_Retrieve_All_Stations;
import com.dorrovel.android.model.Model_Retrieve_Category;
import com.dorrovel.android.model.Model_Retrieve_Genre;
import com.dorrovel.android.model.Model_Retrieve_Live_Stations;
import com.dorrovel.android.model.Model_Retrieve_Location;
import com.dorrovel.android.model.Model_Retrieve_Ministry;
import com.dorrovel.android.model.Model_Retrieve_Search;
import com.dorrovel.android.model.Model_Retrieve_States;
import com.dorrovel.android.model.Model_Retrieve_Station_Info;
import com.dorrovel.android.model.Model_Retrieve_Station_Now_Playing;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;

/**
 * Network class to retrieve information from the endpoints
 * endPointToHit takes an ArrayList whose first index is the endpoint's URL and whose following indexes hold the endpoint's arguments
 * The endPointToHit method matches the endpoint's URL with an integer, from there the switch case statement calls the matching request
 * The endPointToHit method then sets the endpointResult ArrayList to the request's result and returns it
 */
public class AppApi {

    /**
     * Log tag passed to every Log.d failure message in this class.
     */
    private String TAG = "StationsAPI";

    /**
     * Shared body buffer. Each request method replaces it with a new StringBuilder before reading,
     * so it holds only the most recently read body. zcastStreamHit reads into its own local buffer
     * and leaves this field unchanged.
     */
    private StringBuilder response;
    /**
     * Context kept from the constructor and used to build the DBHandler on each endPointToHit
     * call.
     */
    private Context mContext;
    /**
     * Raw list whose element type depends on which endpoint ran. The caller must know the model
     * class the chosen request method produces and cast the elements to it.
     */
    private ArrayList endpointResult;
    private DBHandler dbHandler;

    /**
     * Only stores the context; no network or database work happens until endPointToHit is called.
     */
    public AppApi(Context context) {
        mContext = context;
    }

    /**
     * Runs the chosen request synchronously and returns its list. Android throws
     * NetworkOnMainThreadException for a connection opened on the main thread, so callers must run
     * this elsewhere. Element 0 must be present and non-null, or get(0) or toString throws.
     * Example: [Constants.RETRIEVE_EPISODE, "12", "34"] maps to index 10 and calls
     * retrieveEpisode("12", "34").
     */
    public ArrayList endPointToHit(ArrayList endpoint) {

        // A new DBHandler is built from mContext on every call and kept in the field.
        dbHandler = new DBHandler(mContext);
        // Stays -1 when element 0 matches none of the cases below; -1 matches no case in the
        // second switch, so no request is sent.
        int endPoint = -1;

        // String switch compares with equals, so element 0 must equal one of the Constants values
        // exactly, including case. The numbers assigned here only link this switch to the next
        // one, so a new endpoint needs a case in both.
        switch (endpoint.get(0).toString()) {
            case Constants.RETRIEVE_ALL_CATEGORIES:
                endPoint = 0;
                break;
            case Constants.RETRIEVE_CATEGORY:
                endPoint = 1;
                break;
            case Constants.RETRIEVE_ALL_GENRES:
                endPoint = 2;
                break;
            case Constants.RETRIEVE_GENRE:
                endPoint = 3;
                break;
            case Constants.RETRIEVE_LOCATION:
                endPoint = 4;
                break;
            case Constants.LOCATION_RETRIEVE_STATES:
                endPoint = 5;
                break;
            case Constants.RETRIEVE_NEARBY_STATIONS:
                endPoint = 6;
                break;
            case Constants.RETRIEVE_ALL_MINISTRIES:
                endPoint = 7;
                break;
            case Constants.RETRIEVE_ALL_FEATURED_MINISTRIES:
                endPoint = 8;
                break;
            case Constants.RETRIEVE_MINISTRY:
                endPoint = 9;
                break;
            case Constants.RETRIEVE_EPISODE:
                endPoint = 10;
                break;
            case Constants.SEARCH:
                endPoint = 11;
                break;
            case Constants.RETRIEVE_ALL_STATIONS:
                endPoint = 12;
                break;
            case Constants.RETRIEVE_STATION_NOW_PLAYING:
                endPoint = 13;
                break;
            case Constants.RETRIEVE_STATION_INFO:
                endPoint = 14;
                break;
            case Constants.RETRIEVE_LIVE_STATIONS:
                endPoint = 15;
                break;
            case Constants.RETRIEVE_FAVORITES:
                endPoint = 16;
                break;
            case Constants.ADD_FAVORITE:
                endPoint = 17;
                break;
            case Constants.DELETE_FAVORITE:
                endPoint = 18;
                break;
            case Constants.RETRIEVE_USER_BY_TOKEN:
                endPoint = 19;
                break;
            case Constants.RETRIEVE_LOCAL_NOTIFICATION_CONTENT:
                endPoint = 20;
                break;
            case Constants.ZCAST_STREAM_HIT:
                endPoint = 21;
                break;
        }

        // Argument count per index: 1, 3, 9, 11, 13, 14, 16, 19 and 21 read one argument; 10 reads
        // two; 17 and 18 read three. A list shorter than that throws IndexOutOfBoundsException
        // before any request is made.
        switch (endPoint) {
            case 0:
                endpointResult = retrieveAllCategories();
                break;
            case 1:
                endpointResult = retrieveCategory(endpoint.get(1).toString());
                break;
            case 2:
                endpointResult = retrieveAllGenres();
                break;
            case 3:
                endpointResult = retrieveGenre(endpoint.get(1).toString());
                break;
            case 4:
                endpointResult = retrieveLocation();
                break;
            case 5:
                endpointResult = retrieveLocationStates();
                break;
            case 6:
                endpointResult = retrieveNearbyStations();
                break;
            case 7:
                endpointResult = retrieveAllMinistries();
                break;
            case 8:
                endpointResult = retrieveAllFeaturedMinistries();
                break;
            case 9:
                endpointResult = retrieveMinistry(endpoint.get(1).toString());
                break;
            case 10:
                endpointResult = retrieveEpisode(endpoint.get(1).toString(), endpoint.get(2).toString());
                break;
            case 11:
                endpointResult = retrieveSearch(endpoint.get(1).toString());
                break;
            case 12:
                endpointResult = retrieveAllStations();
                break;
            case 13:
                endpointResult = retrieveStationNowPlaying(endpoint.get(1).toString());
                break;
            case 14:
                endpointResult = retrieveStationInfo(endpoint.get(1).toString());
                break;
            case 15:
                endpointResult = retrieveLiveStations();
                break;
            case 16:
                endpointResult = retrieveFavorites(endpoint.get(1).toString());
                break;
            case 17:
                // Argument order is token, favorite type, favorite id, matching the addFavorite
                // parameters; deleteFavorite below uses the same order.
                endpointResult = addFavorite(endpoint.get(1).toString(), endpoint.get(2).toString(), endpoint.get(3).toString());
                break;
            case 18:
                endpointResult = deleteFavorite(endpoint.get(1).toString(), endpoint.get(2).toString(), endpoint.get(3).toString());
                break;
            case 19:
                endpointResult = retrieveUser(endpoint.get(1).toString());
                break;
            case 20:
                endpointResult = retrieveNotification();
                break;
            case 21:
                endpointResult = zcastStreamHit(endpoint.get(1).toString());
                break;
        }
        // The result also stays in the endpointResult field until the next call replaces it.
        return endpointResult;
    }

    //Retrieves all categories
    private ArrayList<Model_Retrieve_All_Categories> retrieveAllCategories() {
        // Starts empty and is returned as-is on any failure, so the caller cannot tell an error
        // from an empty reply.
        ArrayList<Model_Retrieve_All_Categories> allCategories = new ArrayList<>();
        try {
            URL url = new URL("https://www.stations.example/service/category/get/");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Content-Type", "application/json");
            // setRequestProperty replaces an earlier value of the same header, so the request goes
            // out with Content-Type application/x-www-form-urlencoded. Every request method below
            // repeats this pair of lines with the same result.
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // getResponseCode opens the connection and sends the GET. An unreachable host or a
            // timeout throws IOException, which lands in the catch below.
            int responseCode = connection.getResponseCode();
            // Only exactly 200 counts as success. A 204 or 304, for example, goes to the else
            // branch and the method returns an empty list.
            if (responseCode == 200) {
                BufferedReader inputReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                response = new StringBuilder();
                String inputString;
                // readLine drops line terminators, so a multi-line body is joined into one string.
                // JSON whitespace is insignificant, so parsing is unaffected.
                while ((inputString = inputReader.readLine()) != null) {
                    response.append(inputString);
                }
                inputReader.close();
                Gson gson = new Gson();
                // The anonymous TypeToken subclass captures the full generic type. This makes Gson
                // build Model_Retrieve_All_Categories elements instead of generic maps.
                Type allCategoriesType = new TypeToken<ArrayList<Model_Retrieve_All_Categories>>() {
                }.getType();
                // The body must be a top-level JSON array. Malformed JSON makes Gson throw
                // JsonSyntaxException, which is unchecked and not caught by the IOException
                // clause, so it reaches the caller of endPointToHit.
                allCategories.addAll((ArrayList<Model_Retrieve_All_Categories>) gson.fromJson(response.toString(), allCategoriesType));
            } else {
                Log.d(TAG, "retrieve all categories failed");
            }
        } catch (IOException e) {
            // The stack trace goes to standard error and the list stays empty.
            e.printStackTrace();
        }
        return allCategories;
    }

    //Call: retrieveCategory(categoryId)
    //Retrieves stations from category
    private ArrayList<Model_Retrieve_Category> retrieveCategory(String categoryId) {
        ArrayList<Model_Retrieve_Category> allCategoryStations = new ArrayList<>();
        try {
            // The id is inserted as a path segment; "7", for example, gives
            // .../service/category/get/7/.
            URL url = new URL(String.format("https://www.stations.example/service/category/get/%s/", categoryId));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                BufferedReader inputReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                response = new StringBuilder();
                String inputString;
                while ((inputString = inputReader.readLine()) != null) {
                    response.append(inputString);
                }
                inputReader.close();
                Gson gson = new Gson();
                // Unlike the all-categories reply, this reply is a JSON object whose stations
                // field holds the list, so it is parsed into the Response wrapper.
                Model_Retrieve_Category.Response mResponse = gson.fromJson(response.toString(), Model_Retrieve_Category.Response.class);
                // Only the stations list is kept; any other fields of the wrapper are dropped.
                allCategoryStations.addAll(mResponse.stations);
            } else {
                Log.d(TAG, "retrieve category failed");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return allCategoryStations;
    }

    //Retrieves all genres
    private ArrayList<Model_Retrieve_All_Genres> retrieveAllGenres() {
        ArrayList<Model_Retrieve_All_Genres> genres = new ArrayList<>();
        try {
            URL url = new URL("https://www.stations.example/service/genre/get/");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                BufferedReader inputReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                response = new StringBuilder();
                String inputString;
                while ((inputString = inputReader.readLine()) != null) {
                    response.append(inputString);
                }
                inputReader.close();
                Gson gson = new Gson();
                // Like the categories request, this reply is expected as a top-level JSON array.
                Type allGenresType = new TypeToken<ArrayList<Model_Retrieve_All_Genres>>() {
                }.getType();
                genres.addAll((ArrayList<Model_Retrieve_All_Genres>) gson.fromJson(response.toString(), allGenresType));
            } else {
                Log.d(TAG, "retrieve all genres failed");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return genres;
    }

    //Retrieves a genre
    private ArrayList<Model_Retrieve_Genre> retrieveGenre(String genreId) {
        ArrayList<Model_Retrieve_Genre> genre = new ArrayList<>();
        try {
            // The genre id becomes a path segment; "3", for example, gives
            // .../service/genre/get/3/.
            URL url = new URL(String.format("https://www.stations.example/service/genre/get/%s/", genreId));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                BufferedReader inputReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                response = new StringBuilder();
                String inputString;
                while ((inputString = inputReader.readLine()) != null) {
                    response.append(inputString);
                }
                inputReader.close();
                Gson gson = new Gson();
                // Although one genre id is requested, the reply is parsed as an array and every
                // element is added to the result.
                Type genreType = new TypeToken<ArrayList<Model_Retrieve_Genre>>() {
                }.getType();
                genre.addAll((ArrayList<Model_Retrieve_Genre>) (gson.fromJson(response.toString(), genreType)));
            } else {
                Log.d(TAG, "retrieve genre failed");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return genre;
    }

    //Retrieves location
    private ArrayList<Model_Retrieve_Location> retrieveLocation() {
        ArrayList<Model_Retrieve_Location> location = new ArrayList<>();
        try {
            // The request carries no coordinates or parameters, so any location in the reply is
            // decided by the server.
            URL url = new URL("https://www.stations.example/service/location/get/");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                BufferedReader inputReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                response = new StringBuilder();
                String inputString;
                while ((inputString = inputReader.readLine()) != null) {
                    response.append(inputString);
                }
                inputReader.close();
                Gson gson = new Gson();
                // The reply is one JSON object; it is wrapped in a one-element list so the return
                // shape matches the other endpoints.
                Model_Retrieve_Location mLocation = gson.fromJson(response.toString(), Model_Retrieve_Location.class);
                location.add(mLocation);
            } else {
                Log.d(TAG, "retrieve location failed");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return location;
    }

    //Retrieves all states
    private ArrayList<Model_Retrieve_States> retrieveLocationStates() {
        ArrayList<Model_Retrieve_States> states = new ArrayList<>();
        try {
            URL url = new URL("https://www.stations.example/service/location/states/get/");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                BufferedReader inputReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                response = new StringBuilder();
                String inputString;
                while ((inputString = inputReader.readLine()) != null) {
                    response.append(inputString);
                }
                inputReader.close();
                Gson gson = new Gson();
                // The states reply is a top-level JSON array, parsed the same way as categories
                // and genres.
                Type allStatesType = new TypeToken<ArrayList<Model_Retrieve_States>>() {
                }.getType();
                states.addAll((ArrayList<Model_Retrieve_States>) gson.fromJson(response.toString(), allStatesType));
            } else {
                Log.d(TAG, "retrieve states failed");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return states;
    }

    //Retrieves nearby stations
    private ArrayList<Model_Object> retrieveNearbyStations() {
        ArrayList<Model_Object> states = new ArrayList<>();
        try {
            // No location or other parameter is sent with this request either.
            URL url = new URL("https://www.stations.example/service/location/station/get/");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                BufferedReader inputReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                response = new StringBuilder();
                String inputString;
                while ((inputString = inputReader.readLine()) != null) {
                    response.append(inputString);
                }
                inputReader.close();
                Gson gson = new Gson();
                // The whole reply is parsed into a single Model_Object and returned as a
                // one-element list.
                Model_Object mObject = gson.fromJson(response.toString(), Model_Object.class);
                states.add(mObject);
            } else {
                Log.d(TAG, "retrieve nearby stations failed");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return states;
    }

    //Retrieves all ministries
    private ArrayList<Model_Retrieve_All_Ministries> retrieveAllMinistries() {
        ArrayList<Model_Retrieve_All_Ministries> all_ministries = new ArrayList<>();
        try {
            // The fixed query parameter source=android is sent with every ministry request,
            // including the single-ministry and episode requests below.
            URL url = new URL("https://www.stations.example/service/ministry/get/?source=android");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                BufferedReader inputReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                response = new StringBuilder();
                String inputString;
                while ((inputString = inputReader.readLine()) != null) {
                    response.append(inputString);
                }
                inputReader.close();
                Gson gson = new Gson();
                Model_Retrieve_All_Ministries.Response mAllMinistries = gson.fromJson(response.toString(), Model_Retrieve_All_Ministries.Response.class);
                // The reply is an object wrapper; only its all_ministries_arraylist field is
                // copied into the result.
                all_ministries.addAll(mAllMinistries.all_ministries_arraylist);
            } else {
                Log.d(TAG, "retrieve all ministries failed");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return all_ministries;
    }

    /**
     * Fetches featured ministries the same way retrieveAllMinistries fetches all of them,
     * returning the list field of the reply wrapper.
     */
    private ArrayList<Model_Retrieve_All_Featured_Ministries> retrieveAllFeaturedMinistries() {
        ArrayList<Model_Retrieve_All_Featured_Ministries> series = new ArrayList<>();
        try {
            // takeCount=4 is sent to the server. The list is not trimmed here, so its length is
            // whatever the server returns.
            URL url = new URL("https://www.stations.example/service/ministry/featured/get/?takeCount=4");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                BufferedReader inputReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                response = new StringBuilder();
                String inputString;
                while ((inputString = inputReader.readLine()) != null) {
                    response.append(inputString);
                }
                inputReader.close();
                Gson gson = new Gson();
                Model_Retrieve_All_Featured_Ministries.Response mSeries = gson.fromJson(response.toString(), Model_Retrieve_All_Featured_Ministries.Response.class);
                // Only the featured_ministries field of the parsed wrapper is kept.
                series.addAll(mSeries.featured_ministries);
            } else {
                Log.d(TAG, "retrieve all featured ministries failed");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return series;
    }

    //Call: retrieveMinistry(ministryId)
    //Return: Ministry information
    private ArrayList<Model_Retrieve_Ministry.Response> retrieveMinistry(String ministryId) {
        ArrayList<Model_Retrieve_Ministry.Response> ministry = new ArrayList<>();
        try {
            // Example: ministryId "12" gives .../service/ministry/get/12/?source=android.
            URL url = new URL(String.format("https://www.stations.example/service/ministry/get/%s/?source=android", ministryId));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                BufferedReader inputReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                response = new StringBuilder();
                String inputString;
                while ((inputString = inputReader.readLine()) != null) {
                    response.append(inputString);
                }
                inputReader.close();

                Gson gson = new Gson();
                // The whole Response object is kept, not a list field inside it, so the result has
                // one element.
                Model_Retrieve_Ministry.Response mMinistry = gson.fromJson(response.toString(), Model_Retrieve_Ministry.Response.class);
                ministry.add(mMinistry);
            } else {
                Log.d(TAG, "retrieve ministry failed");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ministry;
    }

    //Call: retrieveEpisode(ministryId, episodeId)
    //Retrieve series episode
    private ArrayList<Model_Retrieve_Ministry.Response> retrieveEpisode(String ministryId, String episodeId) {
        ArrayList<Model_Retrieve_Ministry.Response> ministry = new ArrayList<>();
        try {
            // The placeholders are filled in order, ministry then episode: "12" and "34" give
            // .../service/ministry/get/12/34/?source=android.
            URL url = new URL(String.format("https://www.stations.example/service/ministry/get/%s/%s/?source=android", ministryId, episodeId));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                BufferedReader inputReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                response = new StringBuilder();
                String inputString;
                while ((inputString = inputReader.readLine()) != null) {
                    response.append(inputString);
                }
                inputReader.close();
                Gson gson = new Gson();
                // The episode reply is parsed into the same Model_Retrieve_Ministry.Response type
                // as a ministry reply, so callers read episode data through that shape.
                Model_Retrieve_Ministry.Response mMinistry = gson.fromJson(response.toString(), Model_Retrieve_Ministry.Response.class);
                ministry.add(mMinistry);
            } else {
                Log.d(TAG, "retrieve episode failed");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ministry;
    }

    //Call: retrieveSearch(searchQuery)
    //Return: Search query data
    private ArrayList<Model_Retrieve_Search> retrieveSearch(String searchQuery) {
        ArrayList<Model_Retrieve_Search> search = new ArrayList<>();
        try {
            // The query is inserted exactly as given, so any URL encoding must be done by the
            // caller. For example, "abc" gives .../service/search/?q=abc.
            URL url = new URL(String.format("https://www.stations.example/service/search/?q=%s", searchQuery));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                BufferedReader inputReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                response = new StringBuilder();
                String inputString;
                while ((inputString = inputReader.readLine()) != null) {
                    response.append(inputString);
                }
                inputReader.close();

                Gson gson = new Gson();
                // The search reply is one object, returned as a one-element list.
                Model_Retrieve_Search mSearch = gson.fromJson(response.toString(), Model_Retrieve_Search.class);
                search.add(mSearch);
            } else {
                Log.d(TAG, "retrieve search failed");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return search;
    }

    //Retrieves all stations
    private ArrayList<Model_Retrieve_All_Stations> retrieveAllStations() {
        ArrayList<Model_Retrieve_All_Stations> all_stations = new ArrayList<>();
        try {
            // This path without an id returns every station; retrieveStationInfo adds an id
            // segment to the same path.
            URL url = new URL("https://www.stations.example/service/station/get/");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                BufferedReader inputReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                response = new StringBuilder();
                String inputString;
                while ((inputString = inputReader.readLine()) != null) {
                    response.append(inputString);
                }
                inputReader.close();

                Gson gson = new Gson();
                // The reply is an object wrapper whose all_stations_arraylist field holds the
                // stations.
                Model_Retrieve_All_Stations.Response mAllStations = gson.fromJson(response.toString(), Model_Retrieve_All_Stations.Response.class);
                all_stations.addAll(mAllStations.all_stations_arraylist);

            } else {
                Log.d(TAG, "retrieve all stations failed");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return all_stations;
    }

    //Retrieves live data for a particular station
    private ArrayList<Model_Retrieve_Station_Now_Playing> retrieveStationNowPlaying(String stationId) {
        ArrayList<Model_Retrieve_Station_Now_Playing> now_playing = new ArrayList<>();
        try {
            // Example: stationId "5" gives .../service/station/playing/5/.
            URL url = new URL(String.format("https://www.stations.example/service/station/playing/%s/", stationId));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                BufferedReader inputReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                response = new StringBuilder();
                String inputString;
                while ((inputString = inputReader.readLine()) != null) {
                    response.append(inputString);
                }
                inputReader.close();

                //Convert the JSON response into model objects
                Gson gson = new Gson();
                // The now-playing data is one object, returned as a one-element list.
                Model_Retrieve_Station_Now_Playing mNowPlaying = gson.fromJson(response.toString(), Model_Retrieve_Station_Now_Playing.class);
                now_playing.add(mNowPlaying);

            } else {
                Log.d(TAG, "retrieve stations now playing failed");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return now_playing;
    }

    //Call: retrieveStationInfo(stationId)
    //Return: Information about a specific station
    private ArrayList<Model_Retrieve_Station_Info> retrieveStationInfo(String stationId) {
        ArrayList<Model_Retrieve_Station_Info> station_info = new ArrayList<>();
        try {
            // Same base path as retrieveAllStations, with the station id as an extra segment: "5"
            // gives .../service/station/get/5/.
            URL url = new URL(String.format("https://www.stations.example/service/station/get/%s/", stationId));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                BufferedReader inputReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                response = new StringBuilder();
                String inputString;
                while ((inputString = inputReader.readLine()) != null) {
                    response.append(inputString);
                }
                inputReader.close();

                //Convert the JSON response into model objects
                Gson gson = new Gson();
                // The station details are one object, returned as a one-element list.
                Model_Retrieve_Station_Info mStationInfo = gson.fromJson(response.toString(), Model_Retrieve_Station_Info.class);
                station_info.add(mStationInfo);
            } else {
                Log.d(TAG, "retrieve station info failed");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return station_info;
    }

    //Call: retrieveLiveStations()
    //Return: Live stations
    private ArrayList<Model_Retrieve_Live_Stations> retrieveLiveStations() {
        ArrayList<Model_Retrieve_Live_Stations> live_stations = new ArrayList<>();
        try {
            // Live stations come from the mainstations path, not the station path.
            URL url = new URL("https://www.stations.example/service/mainstations/get/");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                BufferedReader inputReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                response = new StringBuilder();
                String inputString;
                while ((inputString = inputReader.readLine()) != null) {
                    response.append(inputString);
                }
                inputReader.close();

                //Convert the JSON response into model objects
                Gson gson = new Gson();
                Model_Retrieve_Live_Stations.Response mLiveStations = gson.fromJson(response.toString(), Model_Retrieve_Live_Stations.Response.class);
                // Only the live_stations_arraylist field of the wrapper is copied into the result.
                live_stations.addAll(mLiveStations.live_stations_arraylist);

            } else {
                Log.d(TAG, "retrieve station info failed");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return live_stations;
    }

    //Retrieves the favorites of the account with the given token
    private ArrayList<Model_Favorites.Response> retrieveFavorites(String token) {
        ArrayList<Model_Favorites.Response> favorites = new ArrayList<>();
        try {
            URL url = new URL("https://www.stations.example/service/favorites/get");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The token is sent in a custom Token header rather than in the URL; the add and
            // delete requests below authenticate the same way.
            connection.setRequestProperty("Token", token);
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                BufferedReader inputReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                response = new StringBuilder();
                String inputString;
                while ((inputString = inputReader.readLine()) != null) {
                    response.append(inputString);
                }
                inputReader.close();
                //Convert the JSON response into model objects
                Gson gson = new Gson();
                // The whole favorites Response is kept as a single element; the caller reads the
                // favorites from inside it.
                Model_Favorites.Response mFavorites = gson.fromJson(response.toString(), Model_Favorites.Response.class);
                favorites.add(mFavorites);
            } else {
                Log.d(TAG, "retrieve favorites failed");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return favorites;
    }

    //Adds a favorite to the account with the given token
    private ArrayList<Model_Favorites.AddResponse> addFavorite(String token, String favorite_type, String favorite_id) {
        ArrayList<Model_Favorites.AddResponse> add_favorite = new ArrayList<>();
        try {
            // Form-encoded body, for example type "2" and id "5" give
            // "favoritetype=2&favoriteid=5". The values are not encoded here, so they must be
            // URL-safe.
            String parameters = "favoritetype=" + favorite_type
                    + "&"
                    + "favoriteid=" + favorite_id;
            URL url = new URL("https://www.stations.example/service/favorites/add/");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Token", token);
            // setDoOutput(true) must come before getOutputStream; otherwise HttpURLConnection
            // throws ProtocolException, because it does not allow output by default.
            connection.setDoOutput(true);
            OutputStream outputStream = connection.getOutputStream();
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            outputStream.write(parameters.getBytes());
            outputStream.flush();
            // The body must be fully written and the stream closed before getResponseCode, which
            // finishes sending the request and reads the status.
            outputStream.close();
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                BufferedReader inputReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                response = new StringBuilder();
                String inputString;
                while ((inputString = inputReader.readLine()) != null) {
                    response.append(inputString);
                }
                inputReader.close();
                //Convert the JSON response into model objects
                Gson gson = new Gson();
                // The add reply is one object, returned as a one-element list.
                Model_Favorites.AddResponse mAddFavorite = gson.fromJson(response.toString(), Model_Favorites.AddResponse.class);
                add_favorite.add(mAddFavorite);
            } else {
                Log.d(TAG, "add favorite failed");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return add_favorite;
    }

    //Deletes a favorite from the account with the given token
    private ArrayList<Model_Favorites.DeleteResponse> deleteFavorite(String token, String favorite_type,
                                                                     String favorite_id) {
        ArrayList<Model_Favorites.DeleteResponse> delete_favorite = new ArrayList<>();
        try {
            // The body matches the one in addFavorite; only the URL differs.
            String parameters = "favoritetype=" + favorite_type
                    + "&"
                    + "favoriteid=" + favorite_id;
            URL url = new URL("https://www.stations.example/service/favorites/delete/");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Token", token);
            connection.setDoOutput(true);
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(parameters.getBytes());
            outputStream.flush();
            outputStream.close();
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                BufferedReader inputReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                response = new StringBuilder();
                String inputString;
                while ((inputString = inputReader.readLine()) != null) {
                    response.append(inputString);
                }
                inputReader.close();
                //Convert the JSON response into model objects
                Gson gson = new Gson();
                // The delete reply is one object, returned as a one-element list.
                Model_Favorites.DeleteResponse mDeleteFavorite = gson.fromJson(response.toString(), Model_Favorites.DeleteResponse.class);
                delete_favorite.add(mDeleteFavorite);
            } else {
                Log.d(TAG, "delete favorite failed");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return delete_favorite;
    }

    //Retrieve user information
    //Returns information based on the token put with the endpoint
    private ArrayList<Model_AllPass.UserByTokenResponse> retrieveUser(String token) {
        ArrayList<Model_AllPass.UserByTokenResponse> user = new ArrayList<>();
        // A null or empty token skips the request entirely, and the method returns an empty list.
        if (token != null && !token.isEmpty()) {
            // NO_WRAP leaves out the trailing newline Base64 would otherwise add, keeping the
            // Authorization header value on one line. The encoding happens inside the token check,
            // so it is skipped when no request is sent.
            String base64EncodedCredentials = Base64.encodeToString("YOUR_ACCOUNTS_API_KEY".getBytes(), Base64.NO_WRAP);
            try {
                // This request goes to the accounts API host, with the token as a path segment
                // rather than in a header.
                URL url = new URL(String.format("https://accounts-api.example/users/tokens/%s", token));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // The header value is the word BEARER, a space, then the Base64 string built
                // above.
                connection.setRequestProperty("Authorization", "BEARER " + base64EncodedCredentials);
                int responseCode = connection.getResponseCode();
                if (responseCode == 200) {
                    BufferedReader inputReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    response = new StringBuilder();
                    String inputString;
                    while ((inputString = inputReader.readLine()) != null) {
                        response.append(inputString);
                    }
                    inputReader.close();
                    Gson gson = new Gson();
                    // The user reply is one object, returned as a one-element list.
                    Model_AllPass.UserByTokenResponse mUser = gson.fromJson(response.toString(), Model_AllPass.UserByTokenResponse.class);
                    user.add(mUser);
                } else {
                    Log.d(TAG, "retrieve user failed");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return user;
    }

    //Retrieve Notification Content
    private ArrayList<Model_Local_Notification> retrieveNotification() {
        ArrayList<Model_Local_Notification> notification = new ArrayList<>();
        try {
            // The notification content has no parameters; the same request is made each time.
            URL url = new URL("https://www.stations.example/service/stationnotification/get/");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                BufferedReader inputReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                response = new StringBuilder();
                String inputString;
                while ((inputString = inputReader.readLine()) != null) {
                    response.append(inputString);
                }
                inputReader.close();
                Gson gson = new Gson();
                // The notification reply is one object, returned as a one-element list.
                Model_Local_Notification mNotification = gson.fromJson(response.toString(), Model_Local_Notification.class);
                notification.add(mNotification);
            } else {
                Log.d(TAG, "retrieve notification content failed");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return notification;
    }

    //Reports a stream hit for an episode; the result list holds "SUCCESS" or "FAILED"
    private ArrayList<String> zcastStreamHit(String episodeId) {
        // The list holds exactly one entry, "SUCCESS" or "FAILED", whenever the method returns
        // normally, because every branch below adds one string.
        ArrayList<String> streamHit = new ArrayList<>();
        URL url;
        // Encoded before the try block, so it is ready even if URL creation fails. NO_WRAP keeps
        // the header value on one line.
        String base64EncodedCredentials = Base64.encodeToString("YOUR_ANALYTICS_API_KEY".getBytes(), Base64.NO_WRAP);
        try {
            // episodeType is always "full"; episodeId "34", for example, gives
            // "episodeId=34&episodeType=full".
            String parameters = "episodeId=" + episodeId + "&"
                    + "episodeType=" + "full";
            // This request goes to the podcast analytics host, not the stations service.
            url = new URL("https://podcast-api.example/analytics/stream-hit");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Authorization", "BEARER " + base64EncodedCredentials);
            // Output must be enabled before the form body is written, as in addFavorite.
            connection.setDoOutput(true);
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(parameters.getBytes());
            outputStream.flush();
            outputStream.close();
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                BufferedReader inputReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                // This local buffer shadows the response field, so this method leaves the shared
                // field unchanged.
                StringBuffer response = new StringBuffer();
                String inputString;
                while ((inputString = inputReader.readLine()) != null) {
                    response.append(inputString);
                }
                inputReader.close();
                // The outcome is printed to standard output rather than sent through Log with TAG.
                System.out.println("Stream Hit successful");
                streamHit.add("SUCCESS");
            } else {
                // Any status other than 200 is reported as "FAILED" instead of being logged with
                // TAG.
                System.out.println("Stream Hit failed");
                streamHit.add("FAILED");
            }
        } catch (MalformedURLException mue) {
            mue.printStackTrace();
            streamHit.add("FAILED");
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            streamHit.add("FAILED");
        } catch (IOException ae) {
            ae.printStackTrace();
            streamHit.add("FAILED");
        }
        return streamHit;
    }
}
