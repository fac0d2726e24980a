package com.dorrovel.android;

public final class Manifest {
    public static final class permission {
        /**
         * Permission to Allow a user to control media channel
         */
        public static final String MEDIA_CONTENT_CONTROL="android.permission.MEDIA_CONTENT_CONTROL";
        /**
         * Custom permission string carrying this app's package name as its prefix.
         */
        public static final String C2D_MESSAGE="com.dorrovel.android.permission.C2D_MESSAGE";
        /**
         * Signature permission of the player's receiver, held by this app alone.
         */
        public static final String PLAYER="com.dorrovel.android.permission.PLAYER";
    }
}
