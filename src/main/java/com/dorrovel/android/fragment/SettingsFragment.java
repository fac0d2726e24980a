/*
 * Shows the settings screen: log in or out, a forgot-password link, the app version, terms, rating
 * and sharing. onCreateView binds the text views and fills them from Datastore's login state
 * through populateViews. onViewCreated runs after it and attaches the click listeners to those
 * same fields. When any activity started for a result returns RESULT_OK, the fragment is detached
 * and reattached so its view is rebuilt with the current login state. Logging out clears the
 * stored token and login flag and repaints the views in place.
 */
package com.dorrovel.android.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrovel.android.R;
import com.dorrovel.android.activity.WebViewActivity;
import com.dorrovel.android.util.Datastore;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.salemwebnetwork.ganalytics.GAnalytics;

public class SettingsFragment extends Fragment {
    private GAnalytics mAnalytics;

    /**
     * Request codes for the invite screen and the login page. onActivityResult does not compare
     * request codes, so any returning activity with RESULT_OK triggers the refresh.
     */
    private static final int REQUEST_INVITE = 0;
    private static final int LOGIN_REQUEST_CODE = 2;

    Datastore mDatastore;
    private String appVersionName;
    private int appVersionCode;
    View rootView;
    TextView rate;
    TextView logInOrOut;
    TextView share;
    TextView version;
    TextView registerForgot;
    TextView termsOfService;
    /**
     * Copy of the stored login state, read in populateViews and cleared on logout. The logInOrOut
     * listener picks its branch from it.
     */
    private boolean loggedIn = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mAnalytics = new GAnalytics(getActivity(), true);
        mAnalytics.sendView("Settings View");
        GoogleAnalytics.getInstance(getActivity()).dispatchLocalHits();

        rootView = inflater.inflate(R.layout.fragment_settings, container, false);

        registerForgot = (TextView) rootView.findViewById(R.id.register_forgot);
        termsOfService = (TextView) rootView.findViewById(R.id.terms_of_service);
        logInOrOut = (TextView) rootView.findViewById(R.id.log_in_out);
        version = (TextView) rootView.findViewById(R.id.version);
        rate = (TextView) rootView.findViewById(R.id.rate);
        share = (TextView) rootView.findViewById(R.id.share);

        mDatastore = new Datastore(getActivity());

        // populateViews runs here, before onViewCreated, so the labels are set by the time the
        // listeners are attached.
        populateViews(getView());
        return rootView;
    }

    private void populateViews(View view) {
        loggedIn = mDatastore.isLoggedIn();

        // The forgot link shows only while logged in.
        if (loggedIn) {
            //switch to different register/forget words
            registerForgot.setVisibility(View.VISIBLE);
            registerForgot.setText(getString(R.string.forgot_password_settings));
            logInOrOut.setText(getString(R.string.log_out));
        } else {
            registerForgot.setVisibility(View.GONE);
            logInOrOut.setText(getString(R.string.log_in));
        }

        // If the package lookup fails, the exception is swallowed and the version text is still
        // formatted. appVersionName and appVersionCode then keep their earlier values, which are
        // null and 0 on a fresh instance.
        try {
            appVersionName = getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0).versionName;
            appVersionCode = getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Both values fill the placeholders of the version_text string resource.
        version.setText(getString(R.string.version_text, appVersionName, appVersionCode));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registerForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAnalytics.sendEvent("Sign-in Attempt", "Settings View", "", 1);
                mAnalytics.sendEvent("Open In App Browser", getString(R.string.forgot_pass_url), "", 1);
                Intent i = new Intent(getActivity(), WebViewActivity.class);
                i.putExtra("URL", getString(R.string.forgot_pass_url));
                // Request code 1 has no constant; a RESULT_OK from this page refreshes the
                // fragment like the others.
                startActivityForResult(i, 1);
            }
        });

        termsOfService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAnalytics.sendEvent("Open In App Browser", getString(R.string.tos_url), "", 1);
                Intent i = new Intent(getActivity(), WebViewActivity.class);
                i.putExtra("URL", getString(R.string.tos_url));
                // Started through the activity without a request code, so closing the terms page
                // never triggers the refresh.
                getActivity().startActivity(i);
            }
        });

        rate.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAnalytics.sendEvent("Rate App", "Settings View", "", 1);
                    // The market scheme opens the store app's listing for this package.
                    Uri uri = Uri.parse("market://details?id=" + getActivity().getApplicationContext().getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    // NEW_TASK together with CLEAR_TASK opens the store listing in its own fresh
                    // task.
                    goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getApplicationContext().getPackageName())));
                    }
                }
            });

        share.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAnalytics.sendEvent("Share App", "Settings View", "", 1);
                    // The builder sets the invitation title, message, deep link and call-to-action
                    // text before build returns the intent.
                    Intent intent = new AppInviteInvitation.IntentBuilder("Share Christian Radio")
                        .setMessage("Check out this great app called Christian Radio by Example Media Group!")
                        .setDeepLink(Uri.parse("http://www.radio-station.example"))
                        .setCallToActionText("Open")
                        .build();
                    startActivityForResult(intent, REQUEST_INVITE);
                }
            });

        logInOrOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When logged in, a confirmation dialog appears: its positive button logs out and
                // its negative button only dismisses. When logged out, the forgot_pass_url page
                // opens in WebViewActivity with LOGIN_REQUEST_CODE, so a RESULT_OK refreshes the
                // screen.
                if (loggedIn) {
                    new AlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.are_you_sure))
                        .setMessage(getString(R.string.you_will_be_logged_out))
                        .setPositiveButton(getString(R.string.log_out), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                logout();
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        }).create().show();
                } else {
                    mAnalytics.sendEvent("Sign-in Attempt", "Settings View", "", 1);
                    mAnalytics.sendEvent("Open In App Browser", getString(R.string.forgot_pass_url), "", 1);
                    Intent i = new Intent(getActivity(), WebViewActivity.class);
                    i.putExtra("URL", getString(R.string.forgot_pass_url));
                    startActivityForResult(i, LOGIN_REQUEST_CODE);
                }
            }
        });
    }


    private void logout() {
        // Prints only whether a token is stored, not the token itself; the second print confirms
        // the clear.
        System.out.println("Token before "+(mDatastore.getToken() != null ? "set" : "null"));
        mDatastore.setLoggedIn(null);
        mDatastore.setToken(null);
        loggedIn = false;
        System.out.println("Token after "+(mDatastore.getToken() != null ? "set" : "null"));
        // populateViews reads isLoggedIn again, so the labels follow what Datastore now reports
        // rather than the field set just above.
        populateViews(getView());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Refresh the fragment
            getFragmentManager().beginTransaction().detach(this).attach(this).commit();
        }
    }
}
