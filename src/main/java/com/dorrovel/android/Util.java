package com.dorrovel.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Random;

public class Util {

    /**
     * The daily notification comes at a whole hour after the 07:00 alarm that schedules it and
     * before the evening ends: 8 to 20 inclusive.
     */
    private static final int FIRST_HOUR = 8;
    private static final int LAST_HOUR = 20;

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static int getRandomHour() {
        return FIRST_HOUR + new Random().nextInt(LAST_HOUR - FIRST_HOUR + 1);
    }
}
