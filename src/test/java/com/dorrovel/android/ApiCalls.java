package com.dorrovel.android;

import android.content.Context;

import com.dorrovel.android.apis.AppApi;
import com.dorrovel.android.model.Model_Favorites;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Calls AppApi as AppAsync does, with the endpoint template first and its values after it. */
class ApiCalls {

    static ArrayList call(Context context, String... endpoint) {
        return new AppApi(context).endPointToHit(new ArrayList<>(Arrays.asList(endpoint)));
    }

    static List<Model_Favorites> favorites(Context context, String token) {
        ArrayList<Model_Favorites.Response> answer = call(context, com.dorrovel.android.constant.Constants.RETRIEVE_FAVORITES, token);
        return answer.get(0).favorites_arraylist;
    }
}
