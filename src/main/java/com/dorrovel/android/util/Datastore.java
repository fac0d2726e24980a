package com.dorrovel.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.crashlytics.android.Crashlytics;

/**
 * Stores the login flag, token and profile fields in the "dorrovel_v3.0" preferences file.
 * The "v3.0" suffix is part of every key, so changing it orphans stored values.
 */
public class Datastore {

    private static final String ARCHIVE_LOGGED_IN = "dorrovel_logged_in_v3.0";
    private static final String DATASTORE_PREFNAME = "dorrovel_v3.0";
    /**
     * One editor is reused for every write, and each setter commits synchronously.
     */
    private final SharedPreferences.Editor editor;
    private final SharedPreferences sharedPrefs;
    private static final String RETRIEVE_TOKEN = "dorrovel_retrieve_user_token_v3.0";
    private static final String RETRIEVE_EMAIL = "dorrovel_retrieve_email_v3.0";
    private static final String RETRIEVE_FIRSTNAME = "dorrovel_retrieve_firstname_v3.0";
    private static final String RETRIEVE_LASTNAME = "dorrovel_retrieve_lastname_v3.0";

    public Datastore(Context context) {
        sharedPrefs = context.getSharedPreferences(DATASTORE_PREFNAME, Context.MODE_PRIVATE);
        editor = sharedPrefs.edit();
    }

    /**
     * Capture when the user is logged in
     *
     * @param firstTime null marks the user as logged out
     */
    public void setLoggedIn(String firstTime) {
        // Only null versus non-null matters; the string's content is never stored.
        if (firstTime == null) {
            editor.putBoolean(ARCHIVE_LOGGED_IN, false);
            editor.commit();
        } else {
            editor.putBoolean(ARCHIVE_LOGGED_IN, true);
            editor.commit();
        }
    }

    /**
     * return whether the user is logged in
     */
    public boolean isLoggedIn() {
        // Defaults to false when nothing has been stored.
        return sharedPrefs.getBoolean(ARCHIVE_LOGGED_IN, false);
    }

    /**
     * save user token when logged in
     */
    public void setToken(String token) {
        // A null token is ignored, so this cannot clear a stored token.
        if (token != null) {

            editor.putString(RETRIEVE_TOKEN, token).commit();
        }
    }

    public String getToken() {
        // Returns an empty string, not null, when no token is stored.
        return sharedPrefs.getString(RETRIEVE_TOKEN, "");
    }

    /**
     * save users email and pass it to crash reporting
     */
    public void setEmail(String email) {
        // Null is ignored; on a non-null value the email is also sent to Crashlytics.
        if (email != null) {

            editor.putString(RETRIEVE_EMAIL, email).commit();
            logUser();
        }
    }

    /**
     * return users email value
     */
    public String getEmail() {
        return sharedPrefs.getString(RETRIEVE_EMAIL, "");
    }

    public void setFirstName(String firstName) {
        if (firstName != null) {
            editor.putString(RETRIEVE_FIRSTNAME, firstName).commit();
        }
    }

    /**
     * return users first name
     */
    public String getFirstName() {
        return sharedPrefs.getString(RETRIEVE_FIRSTNAME, "");
    }

    public void setLastName(String lastName) {
        if (lastName != null) {
            editor.putString(RETRIEVE_LASTNAME, lastName).commit();
        }
    }

    /**
     * return users last name
     */
    public String getLastName() {
        return sharedPrefs.getString(RETRIEVE_LASTNAME, "");
    }

    /**
     * Passing the user's email to crash logs
     */
    private void logUser() {
        // Reads back the committed value, so it must run after the commit in setEmail.
        Crashlytics.setUserEmail(getEmail());
    }

}
