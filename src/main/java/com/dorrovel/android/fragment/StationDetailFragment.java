/*
 * Builds a station detail page at runtime on top of an inflated scroll layout. onCreateView reads
 * the station's seo path, name, now-playing text and section from the fragment arguments, or from
 * the host activity's intent when there are no arguments. It then stacks a header, a live program
 * list, a sponsored ad card, a Coming Up list and a Recommended grid into one container.
 * FragmentConfiguration builds the header and all three lists. Each list gets its own backing list
 * and adapter but the same endpoint pair, made of the station-info constant and the seo path. The
 * ad made in onCreateView is torn down in onPause and onDestroy when adView is set.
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
import com.dorrovel.android.adapter.Model_Retrieve_Station_Info_Adapter;
import com.dorrovel.android.adapter.Model_Retrieve_Station_Info_ComingUp_Adapter;
import com.dorrovel.android.adapter.Model_Retrieve_Station_Info_Recommended_Adapter;
import com.dorrovel.android.model.Model_Retrieve_Station_Info;
import com.dorrovel.android.util.AdGenerator;
import com.dorrovel.android.util.FragmentConfiguration;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.salemwebnetwork.ganalytics.GAnalytics;

import java.util.ArrayList;

public class StationDetailFragment extends Fragment
{

    //DEFAULTS
    public View rootView, header;
    /**
     * adView stays null until onCreateView runs, and onPause and onDestroy test it to decide
     * whether to tear the ad down.
     */
    View header_View,adView;
    LinearLayout rootLinLayout;
    NestedScrollView nestedScrollView;
    /**
     * Filled in onCreateView from the fragment arguments or the activity intent; any one of them
     * may be null if its key is missing.
     */
    String seopath,name,nowplaying,section;
    Typeface medium_font,bold_font;
    private AdGenerator adGenerator;
    /**
     * This one builder produces the header and all three list views.
     */
    FragmentConfiguration fragmentConfiguration = new FragmentConfiguration();

    //LIVE BANNER
    ArrayList<String> headers = new ArrayList<>();
    /**
     * Holds two items in order, the station-info endpoint constant and then the station's seo
     * path; the live, Coming Up and Recommended views all receive this same list instance.
     */
    ArrayList<String> live_station_endpoint = new ArrayList<>();
    /**
     * Passed both to the view builder and to the live adapter, so the two work on one list
     * instance; the coming-up and recommended lists are paired with their adapters the same way.
     */
    ArrayList<Model_Retrieve_Station_Info> live_station_arraylist = new ArrayList<>();

    //RECOMMENDED
    View recommended_recycleView;
    ArrayList<Model_Retrieve_Station_Info> recommended_arraylist = new ArrayList<>();

    //COMING UP
    ArrayList<Model_Retrieve_Station_Info> upcoming_arraylist = new ArrayList<>();
    View upcoming_recycleView;

    private GAnalytics mAnalytics;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {

        mAnalytics = new GAnalytics(getActivity(), true);
        mAnalytics.sendView("Station Details View");

        // Pushes locally queued analytics hits now instead of waiting for the next scheduled
        // dispatch.
        GoogleAnalytics.getInstance(getActivity()).dispatchLocalHits();

        medium_font = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Roboto-Medium.ttf");

        bold_font = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Roboto-Bold.ttf");

        // attachToRoot is false because the fragment manager attaches the returned rootView to
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_config, container, false);
        nestedScrollView = rootView.findViewById(R.id.root_nested_scroll_view);
        // Every view built below goes into this container inside the scroll view, so the whole
        // page scrolls as one.
        rootLinLayout = nestedScrollView.findViewById(R.id.root_linear_layout);

        // getArguments() returns null when the fragment was created without a Bundle, and the
        // resulting NullPointerException sends control to the catch, which reads the same four
        // keys from the activity intent. A Bundle that merely lacks a key returns null without
        // throwing, so the intent is not consulted in that case.
        try
        {
            seopath = getArguments().getString("SEOPATH");
            name = getArguments().getString("NAME");
            nowplaying = getArguments().getString("NOWPLAYING");
            section = getArguments().getString("SECTION");
        }catch (Exception e)
        {
            seopath = getActivity().getIntent().getStringExtra("SEOPATH");
            name = getActivity().getIntent().getStringExtra("NAME");
            nowplaying = getActivity().getIntent().getStringExtra("NOWPLAYING");
            section = getActivity().getIntent().getStringExtra("SECTION");
        }


        /** CONTAINS THE LIVE PROGRAM INFORMATION BY THE STATION **/
        headers.add(section);
        // With section at index 0, these fill indices 1 to 4; the label TextViews below read
        // indices 2, 3 and 4 by position, so inserting or reordering entries changes their text.
        headers.add(nowplaying);
        headers.add("Sponsored");
        headers.add("Coming Up");
        headers.add("Recommended");
        // Receives all five entries, including the three label strings that the later TextViews
        // reuse.
        header = fragmentConfiguration.onCreateHeaderView(getActivity(),headers,true);
        header.setBackgroundColor(getActivity().getResources().getColor(R.color.white));

        live_station_endpoint.add(Constants.RETRIEVE_STATION_INFO);
        live_station_endpoint.add(seopath);
        // The live adapter also gets nowplaying directly, besides the list it shares with the view
        // builder.
        header_View = fragmentConfiguration.onCreateVerticalRecycleView(getActivity(),live_station_endpoint, live_station_arraylist,
                new Model_Retrieve_Station_Info_Adapter(getActivity(),live_station_arraylist,nowplaying));
        header_View.setBackgroundColor(getActivity().getResources().getColor(R.color.white));


        // A medium rectangle is 300 by 250 dp; the view returned by insertPublisherAd is kept in
        // adView for the lifecycle teardown.
        adGenerator = new AdGenerator(getActivity(), AdSize.MEDIUM_RECTANGLE);
        adView = adGenerator.insertPublisherAd();
        adView.setBackgroundColor(getActivity().getResources().getColor(R.color.light_background));

        // The root, the ad and the Sponsored label use light_background while the lists and the
        // other two labels are white, so the ad area shows the page colour.
        rootLinLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.light_background));


        /*PUBLISHER AD**/
        CardView adCard = new CardView(getActivity());
        // Margins are raw pixels (30 above, 50 below), not dp, so the physical gap shrinks on
        // denser screens.
        LinearLayout.LayoutParams params_card = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params_card.setMargins(0, 30, 0, 50);
        params_card.gravity = Gravity.CENTER_HORIZONTAL;
        adCard.setLayoutParams(params_card);
        // Max elevation 15 sits just above the elevation of 14; on older platforms CardView
        // reserves shadow padding from the max value.
        adCard.setRadius(10);
        adCard.setMaxCardElevation(15);
        adCard.setCardElevation(14);
        adCard.addView(adView);

        /***COMING UP **/
        upcoming_recycleView = fragmentConfiguration.onCreateVerticalRecycleView(getActivity(),live_station_endpoint, upcoming_arraylist,
                new Model_Retrieve_Station_Info_ComingUp_Adapter(getActivity(),upcoming_arraylist,R.layout.design_list));
        upcoming_recycleView.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        // Left padding of 55 px matches the three section labels, so list rows line up under their
        // heading.
        upcoming_recycleView.setPadding(55,30,0,0);



        /*** RECOMMENDED ***/
        recommended_recycleView = fragmentConfiguration.onCreateVerticalGridRecycleView(getActivity(),live_station_endpoint
                , recommended_arraylist, new Model_Retrieve_Station_Info_Recommended_Adapter
                        (getActivity(),recommended_arraylist,R.layout.design_cr_station_card));
        // Built with the grid variant, but it takes the same endpoint list as the other two views.
        recommended_recycleView.setBackgroundColor(getActivity().getResources().getColor(R.color.white));



        // The label text comes from headers index 2; its light_background matches the ad card
        // area, unlike the white Coming Up and Recommended labels.
        TextView sponsered_textview = new TextView(getActivity());
        sponsered_textview.setText(headers.get(2));
        sponsered_textview.setTypeface(bold_font);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        sponsered_textview.setLayoutParams(lp);
        sponsered_textview.setTextSize(16f);
        sponsered_textview.setPadding(55,30,0,0);
        sponsered_textview.setBackgroundColor(getResources().getColor(R.color.light_background));
        sponsered_textview.setTextColor(getResources().getColor(R.color.black));


        TextView comingup_textview = new TextView(getActivity());
        comingup_textview.setText(headers.get(3));
        comingup_textview.setTypeface(bold_font);
        LinearLayout.LayoutParams comingup_lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        comingup_textview.setLayoutParams(comingup_lp);
        comingup_textview.setTextSize(16f);
        comingup_textview.setPadding(55,30,0,0);
        comingup_textview.setTextColor(getResources().getColor(R.color.black));
        comingup_textview.setBackgroundColor(getActivity().getResources().getColor(R.color.white));

        TextView recommended_textview = new TextView(getActivity());
        recommended_textview.setText(headers.get(4));
        recommended_textview.setTypeface(bold_font);
        LinearLayout.LayoutParams recommendedview_lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        recommended_textview.setLayoutParams(recommendedview_lp);
        recommended_textview.setTextSize(16f);
        recommended_textview.setPadding(55,30,0,0);
        recommended_textview.setTextColor(getResources().getColor(R.color.black));
        recommended_textview.setBackgroundColor(getActivity().getResources().getColor(R.color.white));

        View top_view_line = new View(getActivity());
        // A height of 1 px makes this a thin divider above Coming Up; bottom_view_line below does
        // the same above Recommended.
        LinearLayout.LayoutParams view_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1);
        top_view_line.setLayoutParams(view_params);
        top_view_line.setBackgroundColor(getResources().getColor(R.color.secondary_text));

        View bottom_view_line = new View(getActivity());
        LinearLayout.LayoutParams bottom_view_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1);
        bottom_view_line.setLayoutParams(bottom_view_params);
        bottom_view_line.setPadding(0,30,0,30);
        bottom_view_line.setBackgroundColor(getResources().getColor(R.color.secondary_text));


        // Each insert at an explicit index from 0 to 9 keeps these ten views in this order, ahead
        // of any children the inflated layout already had.
        rootLinLayout.addView(header,0);
        rootLinLayout.addView(header_View,1);
        rootLinLayout.addView(sponsered_textview,2);
        rootLinLayout.addView(adCard,3);


        /**COMING UP **/
        rootLinLayout.addView(top_view_line,4);
        rootLinLayout.addView(comingup_textview,5);
        rootLinLayout.addView(upcoming_recycleView,6);

        /**RECOMMENDED **/
        rootLinLayout.addView(bottom_view_line,7);
        rootLinLayout.addView(recommended_textview,8);
        rootLinLayout.addView(recommended_recycleView,9);


        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
       }

    @Override
    public void onPause() {
        // adView is null if the view was never created, so the guard skips the teardown in that
        // case.
        if (adView != null) {
            adGenerator.insertPublisherAd().removeAllViews();
            adGenerator.insertPublisherAd().destroy();
            rootLinLayout.removeView(adView);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Same teardown as onPause, run again here after onPause; the ad leaves its card here.
        if (adView != null) {
            adGenerator.insertPublisherAd().removeAllViews();
            adGenerator.insertPublisherAd().destroy();
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        super.onDestroy();
    }

}
