// Stand-in for the crash reporting service (not served): it keeps the user's email and logs it;
// no report leaves the device.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private static String userEmail;

    public static void setUserEmail(String email) {
        userEmail = email;
        Log.i("Crashlytics", "user email set: " + userEmail);
    }
}
