/*
 * Builds the Local Radio screen inside fragment_config's scroll view. From top to bottom it shows
 * a header, a horizontal list of nearby stations, a divider, a "Sponsored" label, a
 * medium-rectangle publisher ad in a CardView, a second divider, an "All Stations" label, and a
 * vertical grid of all stations. The children go into rootLinLayout at indexes 0 to 7 in ascending
 * order. Each index must not exceed the current child count when it is added, so reordering those
 * calls shifts rows or makes addView throw. onPause and onDestroy both tear down the ad through
 * AdGenerator.
 */
package com.dorrovel.android.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrovel.android.R;
import com.dorrovel.android.adapter.Model_Retrieve_All_Stations_Adapter;
import com.dorrovel.android.adapter.Model_Retrieve_Nearby_Stations_Adapter;
import com.dorrovel.android.constant.Constants;
import com.dorrovel.android.model.Model_Object;
import com.dorrovel.android.model.Model_Retrieve_All_Stations;
import com.dorrovel.android.util.AdGenerator;
import com.dorrovel.android.util.FragmentConfiguration;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.salemwebnetwork.ganalytics.GAnalytics;

import java.util.ArrayList;

public class LocalFragment extends Fragment {
    public View rootView;
    View horiz_grid_recycleView, vert_grid_recycleView, adView;
    LinearLayout rootLinLayout;
    Typeface medium_font, bold_font;
    FragmentConfiguration fragmentConfiguration = new FragmentConfiguration();
    public View header;
    NestedScrollView nestedScrollView;
    /**
     * The order matters. Index 2 becomes the "Sponsored" label and index 3 the "All Stations"
     * label, while the whole list also goes to onCreateHeaderView.
     */
    ArrayList<String> headers = new ArrayList<>();
    /**
     * Two single-element endpoint lists, one per list view, so each loads a different URL.
     */
    ArrayList<String> endpoint_data = new ArrayList<>();
    ArrayList<String> endpoint_data_1 = new ArrayList<>();
    /**
     * Each model list is shared with its adapter, so data put into it is what that adapter
     * displays.
     */
    ArrayList<Model_Object> nearby_stations_arraylist = new ArrayList<>();
    ArrayList<Model_Retrieve_All_Stations> all_stations_arraylist = new ArrayList<>();
    private GAnalytics mAnalytics;
    /**
     * Kept as a field so onPause and onDestroy can reach the ad again.
     */
    private AdGenerator adGenerator;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Start AnalyticsAPI for this screen/view
        mAnalytics = new GAnalytics(getActivity(), true);
        mAnalytics.sendView("Local Radio View");
        GoogleAnalytics.getInstance(getActivity()).dispatchLocalHits();


        medium_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
        bold_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Bold.ttf");

        rootView = inflater.inflate(R.layout.fragment_config, container, false);
        nestedScrollView = (NestedScrollView) rootView.findViewById(R.id.root_nested_scroll_view);
        rootLinLayout = (LinearLayout) nestedScrollView.findViewById(R.id.root_linear_layout);

        headers.add("Local Radio");
        headers.add("Nearby Stations");
        headers.add("Sponsored");
        headers.add("All Stations");

        header = fragmentConfiguration.onCreateHeaderView(getActivity(), headers, true);
        // The header is white, while the root is set light below. Only the sponsored block's
        // pieces keep the light color, which visually separates the ad section.
        header.setBackgroundColor(getActivity().getResources().getColor(R.color.white));

        endpoint_data.add(Constants.RETRIEVE_NEARBY_STATIONS);
        horiz_grid_recycleView = fragmentConfiguration.onCreateHorizontalRecycleView(getActivity(), endpoint_data, nearby_stations_arraylist, new Model_Retrieve_Nearby_Stations_Adapter(getActivity(), nearby_stations_arraylist, R.layout.design_cr_station_card));
        horiz_grid_recycleView.setBackgroundColor(getActivity().getResources().getColor(R.color.white));

        adGenerator = new AdGenerator(getActivity(), AdSize.MEDIUM_RECTANGLE);
        // This view is placed inside the card below, and the null checks in onPause and onDestroy
        // test it.
        adView = adGenerator.insertPublisherAd();
        adView.setBackgroundColor(getActivity().getResources().getColor(R.color.light_background));
        rootLinLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.light_background));
        CardView cardview = new CardView(getActivity());
        LinearLayout.LayoutParams card_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        // The margins are in pixels: 30 above and 50 below, with none at the sides. The card wraps
        // the ad and is centred horizontally.
        card_params.setMargins(0,30,0,50);
        card_params.gravity = Gravity.CENTER_HORIZONTAL;
        cardview.setLayoutParams(card_params);
        cardview.setRadius(10);
        // Max elevation is kept at least as high as the card elevation of 14. CardView uses the
        // maximum to reserve shadow space.
        cardview.setMaxCardElevation(15);
        cardview.setCardElevation(14);
        cardview.addView(adView);

        endpoint_data_1.add(Constants.RETRIEVE_ALL_STATIONS);
        vert_grid_recycleView = fragmentConfiguration.onCreateVerticalGridRecycleView(getActivity(), endpoint_data_1, all_stations_arraylist, new Model_Retrieve_All_Stations_Adapter(getActivity(), all_stations_arraylist, R.layout.design_cr_station_card));
        vert_grid_recycleView.setBackgroundColor(getActivity().getResources().getColor(R.color.white));

        TextView advertisement_text = new TextView(getActivity());
        // This reads "Sponsored" from the headers list, so the label changes if that list's order
        // changes.
        advertisement_text.setText(headers.get(2));
        advertisement_text.setTypeface(bold_font);
        // One LayoutParams object is shared by both labels. Changing it for one label changes the
        // other too.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        advertisement_text.setLayoutParams(params);
        // Padding in pixels on the left and top only, so the text hugs the right and bottom.
        advertisement_text.setPadding(30,30,0,0);
        // setTextSize with a plain float uses scaled pixels, so this is 16sp.
        advertisement_text.setTextSize(16);
        advertisement_text.setBackgroundColor(getResources().getColor(R.color.light_background));
        advertisement_text.setTextColor(getResources().getColor(R.color.black));

        //textview_all
        TextView all_stations = new TextView(getActivity());
        all_stations.setText(headers.get(3));
        all_stations.setTypeface(bold_font);
        all_stations.setLayoutParams(params);
        all_stations.setPadding(30,30,0,0);
        all_stations.setTextSize(16);
        all_stations.setTextColor(getResources().getColor(R.color.black));
        // The All Stations label is white to blend with the grid beneath it, unlike the light
        // "Sponsored" label.
        all_stations.setBackgroundColor(getActivity().getResources().getColor(R.color.white));

        //view one
        View view = new View(getActivity());
        // A full-width line one pixel high, used as the divider above the sponsored label.
        LinearLayout.LayoutParams view_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1);
        view.setLayoutParams(view_params);
        view.setBackgroundColor(getResources().getColor(R.color.secondary_text));

        //view two
        View view_1 = new View(getActivity());
        // Second divider, above the All Stations label. It gets its own params rather than reusing
        // view_params.
        view_1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1));
        view_1.setBackgroundColor(getResources().getColor(R.color.secondary_text));

        //Header for RecyceView.
        rootLinLayout.addView(header, 0);
        //Horizontal RecyceView.
        rootLinLayout.addView(horiz_grid_recycleView, 1);

        //view for first textview
        rootLinLayout.addView(view, 2);
        //textview1
        rootLinLayout.addView(advertisement_text,3);


        //card_view with ad
        rootLinLayout.addView(cardview,4);

        //view_1
        rootLinLayout.addView(view_1, 5);
        //textview_all
        rootLinLayout.addView(all_stations,6);

        //Vertical RecyceView.
        rootLinLayout.addView(vert_grid_recycleView, 7);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // adView is assigned in onCreateView and never cleared. The check fails only if the
        // fragment pauses before a view was ever built.
        if (adView != null) {
            // Works on the value insertPublisherAd returns, which is not necessarily the adView
            // field itself.
            adGenerator.insertPublisherAd().removeAllViews();
            adGenerator.insertPublisherAd().destroy();
            // Asks rootLinLayout to drop adView, although adView was added to the card, not to
            // rootLinLayout.
            rootLinLayout.removeView(adView);
        }
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // adView stays non-null after onPause, so this block runs again on destroy; the ad
        // leaves its card here.
        if (adView != null) {
            adGenerator.insertPublisherAd().removeAllViews();
            adGenerator.insertPublisherAd().destroy();
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        super.onDestroy();
    }
}
