/*
 * Builds the ministries overview as one scrolling column: a header, a horizontal list of featured
 * ministries, an ad in a card, and a grid of all ministries, with dividers and two titles between
 * them. Each list has its own endpoint list with a single constant and its own model list. The
 * model list is passed both to the adapter and to the FragmentConfiguration helper that creates
 * the list view. All lists are cleared at the start of onCreateView, so a recreated view starts
 * from the same entries. The ad is torn down in onPause and again in onDestroy.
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

import com.dorrovel.android.constant.Constants;
import com.dorrovel.android.R;
import com.dorrovel.android.adapter.Model_Retrieve_All_Featured_Ministries_Adapter;
import com.dorrovel.android.adapter.Model_Retrieve_All_Ministries_Adapter;
import com.dorrovel.android.model.Model_Retrieve_All_Featured_Ministries;
import com.dorrovel.android.model.Model_Retrieve_All_Ministries;
import com.dorrovel.android.util.AdGenerator;
import com.dorrovel.android.util.FragmentConfiguration;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.salemwebnetwork.ganalytics.GAnalytics;

import java.util.ArrayList;

public class MinistriesFragment extends Fragment {
    /**
     * Ad returned by adGenerator, stored so onPause and onDestroy can tear it down.
     */
    View adView;

    /**
     * Horizontal list of featured ministries, placed just under the header.
     */
    View horiz_recycleView;
    LinearLayout rootLinLayout;
    private AdGenerator adGenerator;
    /**
     * Grid of all ministries at the bottom of the column.
     */
    View vert_grid_recycleView;

    public View rootView;
    public View header;

    FragmentConfiguration fragmentConfiguration;
    /**
     * Indices 2 and 3 become the two title texts; 0 and 1 go only to the header helper.
     */
    ArrayList<String> headers;
    /**
     * Holds only the featured-ministries endpoint constant.
     */
    ArrayList<String> endpoint_data_1;
    /**
     * Holds only the all-ministries endpoint constant.
     */
    ArrayList<String> endpoint_data_2;

    /**
     * Shared by the featured adapter and the horizontal list helper.
     */
    ArrayList<Model_Retrieve_All_Featured_Ministries> model_retrieve_featured_ministries_arraylist;
    /**
     * Shared by the all-ministries adapter and the grid helper.
     */
    ArrayList<Model_Retrieve_All_Ministries> model_retrieve_all_ministries_arraylist;

    Model_Retrieve_All_Ministries_Adapter mAdapter;

    private GAnalytics mAnalytics;

    NestedScrollView nestedScrollView;

    //-----------Fonts---------------
    Typeface medium_font, bold_font;

    /**
     * Lists are made once per instance; onCreateView clears and refills them each time.
     */
    public MinistriesFragment() {
        fragmentConfiguration = new  FragmentConfiguration();

        headers = new ArrayList<>();
        endpoint_data_1 = new ArrayList<>();
        endpoint_data_2 = new ArrayList<>();

        model_retrieve_featured_ministries_arraylist = new ArrayList<>();
        model_retrieve_all_ministries_arraylist = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Sends the screen hit, then asks Google Analytics to dispatch queued hits now.
        mAnalytics = new GAnalytics(getActivity(), true);

        mAnalytics.sendView("Ministries View");

        GoogleAnalytics.getInstance(getActivity()).dispatchLocalHits();

        //------------Fonts Application----------------------------------
        medium_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
        bold_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Bold.ttf");
        //------------------------------------------
        rootView = inflater.inflate(R.layout.fragment_config, container, false);
        nestedScrollView = (NestedScrollView)rootView.findViewById(R.id.root_nested_scroll_view);
        rootLinLayout = (LinearLayout)nestedScrollView.findViewById(R.id.root_linear_layout);

        // A view made again for the same fragment starts from empty lists.
        headers.clear();
        endpoint_data_1.clear();
        endpoint_data_2.clear();
        model_retrieve_featured_ministries_arraylist.clear();
        model_retrieve_all_ministries_arraylist.clear();
        // Gives headers = [On Demand, Ministries, Sponsored, All Ministries].
        headers.add("On Demand");
        headers.add("Ministries");
        headers.add("Sponsored");
        headers.add("All Ministries");
        //---------------------------------Header-----------------------------
        header = fragmentConfiguration.onCreateHeaderView(getActivity(), headers, true);
        header.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        //-------------------------------HorizontalRecycleViews-----------------------------
        endpoint_data_1.add(Constants.RETRIEVE_ALL_FEATURED_MINISTRIES);
        horiz_recycleView = fragmentConfiguration.onCreateHorizontalRecycleView(getActivity(), endpoint_data_1, model_retrieve_featured_ministries_arraylist,
                new Model_Retrieve_All_Featured_Ministries_Adapter(getActivity(), model_retrieve_featured_ministries_arraylist, R.layout.design_large_card));
        horiz_recycleView.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        //---------------------------Ad initialization----------------
        adGenerator = new AdGenerator(getActivity(), AdSize.MEDIUM_RECTANGLE);
        // Made before the card, which wraps it; the root layout gets the same light background.
        adView = adGenerator.insertPublisherAd();
        adView.setBackgroundColor(getActivity().getResources().getColor(R.color.light_background));
        rootLinLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.light_background));
        //----------------Card Configuration------------
        CardView cardview = new CardView(getActivity());
        LinearLayout.LayoutParams card_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        card_params.setMargins(0, 30, 0, 50);
        card_params.gravity = Gravity.CENTER_HORIZONTAL;
        cardview.setLayoutParams(card_params);
        cardview.setRadius(10);
        cardview.setMaxCardElevation(15);
        cardview.setCardElevation(14);
        cardview.addView(adView);

        // Exactly one entry, for the same reason as the featured endpoint list.
        endpoint_data_2.add(Constants.RETRIEVE_ALL_MINISTRIES);
        vert_grid_recycleView = fragmentConfiguration.onCreateVerticalGridRecycleView(getActivity(), endpoint_data_2, model_retrieve_all_ministries_arraylist,
                new Model_Retrieve_All_Ministries_Adapter(getActivity(), model_retrieve_all_ministries_arraylist, R.layout.design_cr_station_card));
        vert_grid_recycleView.setBackgroundColor(getActivity().getResources().getColor(R.color.white));


        //----------------------------------TEXTVIEWS-----------------------------------------------------
        TextView textView_1 = new TextView(getActivity());
        textView_1.setText(headers.get(2));
        textView_1.setTypeface(bold_font);
        // WRAP_CONTENT height, unlike the detail screen's titles; both titles share this params
        // object.
        LinearLayout.LayoutParams params_TextView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 30 px left and top, 20 px bottom; the Sponsored title uses the light background to blend
        // with the ad area.
        textView_1.setPadding(30, 30, 0, 20);
        textView_1.setLayoutParams(params_TextView);
        textView_1.setTextSize(16);
        textView_1.setTextColor(getResources().getColor(R.color.black));
        textView_1.setBackgroundColor(getResources().getColor(R.color.light_background));

        TextView textView_2 = new TextView(getActivity());
        textView_2.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        textView_2.setText(headers.get(3));
        textView_2.setTypeface(bold_font);
        textView_2.setLayoutParams(params_TextView);
        textView_2.setPadding(30, 30, 0, 20);
        textView_2.setTextSize(16);
        textView_2.setTextColor(getResources().getColor(R.color.black));

        //------------------------First View--------------------------------
        View theView = new View(getActivity());
        // One-pixel-high divider lines sharing v_params.
        LinearLayout.LayoutParams v_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        theView.setLayoutParams(v_params);
        theView.setBackgroundColor(getResources().getColor(R.color.secondary_text));

        //-------------------------Second View-------------------------------
        View holdingView = new View(getActivity());
        holdingView.setLayoutParams(v_params);
        holdingView.setBackgroundColor(getResources().getColor(R.color.secondary_text));

        //----------------------Establish Positions for the views---------------------------------------------
        rootLinLayout.addView(header, 0);
        rootLinLayout.addView(horiz_recycleView, 1);
        rootLinLayout.addView(theView, 2);
        rootLinLayout.addView(textView_1, 3);
        rootLinLayout.addView(cardview, 4);
        rootLinLayout.addView(holdingView, 5);
        rootLinLayout.addView(textView_2, 6);
        rootLinLayout.addView(vert_grid_recycleView, 7);

        return rootView;
    }

    @Override
    public void onPause() {
        // Skips teardown if onCreateView never ran and set adView.
        if(adView != null) {
            adGenerator.insertPublisherAd().removeAllViews();
            adGenerator.insertPublisherAd().destroy();
            rootLinLayout.removeView(adView);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // This repeats the onPause teardown. adView is never cleared, so the block runs again
        // after a pause; here the ad also leaves its card.
        if(adView != null) {
            adGenerator.insertPublisherAd().removeAllViews();
            adGenerator.insertPublisherAd().destroy();
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        super.onDestroy();
    }

}
