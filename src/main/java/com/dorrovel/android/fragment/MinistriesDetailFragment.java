/*
 * Builds a detail screen for one ministry or one episode as a single scrolling column. It reads
 * slug, title slug, now-playing title, section and audio file from the fragment arguments or the
 * host intent. It then picks an endpoint list by whether a title slug is present and passes it to
 * FragmentConfiguration helpers, which return a header, two vertical lists and a grid, each with a
 * Model_Retrieve_Ministry_Adapter. An ad in a card and three titled sections sit between them, all
 * inserted into the root LinearLayout at fixed indices. The ad is torn down in both onPause and
 * onDestroy.
 */
package com.dorrovel.android.fragment;

import android.content.Intent;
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
import com.dorrovel.android.adapter.Model_Retrieve_Ministry_Adapter;
import com.dorrovel.android.model.Model_Retrieve_Ministry;
import com.dorrovel.android.util.AdGenerator;
import com.dorrovel.android.util.FragmentConfiguration;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.salemwebnetwork.ganalytics.GAnalytics;

import java.util.ArrayList;

public class MinistriesDetailFragment extends Fragment {
    /**
     * Publisher ad from adGenerator, kept in a field so the pause and destroy callbacks can reach
     * it.
     */
    View adView;
    LinearLayout rootLinLayout;
    private AdGenerator adGenerator;
    View header_View;
    View offer_View;
    View broadcast_recycleView;

    public View rootView;
    public View header;

    FragmentConfiguration fragmentConfiguration;
    /**
     * Order matters: indices 0 and 1 hold section and now-playing title, and indices 2 to 4 are
     * read back as the three section title texts.
     */
    ArrayList<String> headers;
    /**
     * First entry is an endpoint constant and the rest are path values, built in onCreateView and
     * shared by all three lists.
     */
    ArrayList<String> endpoint_arraylist;
    String slug, nowplaying, section, audiofile;

    /**
     * Backs both the detail list and the offer list, so the two adapters see the same items.
     */
    ArrayList<Model_Retrieve_Ministry.Response> ministry_arraylist;
    /**
     * Separate list for the broadcast grid, even though it reads the same endpoint.
     */
    ArrayList<Model_Retrieve_Ministry.Response> broadcasts_arraylist;

    private GAnalytics mAnalytics;

    NestedScrollView nestedScrollView;

    /**
     * Null selects the ministry endpoint; any value selects the episode endpoint.
     */
    String titleSlug;

    //-----------Fonts---------------
    Typeface medium_font, bold_font;

    /**
     * Lists are created once per fragment instance, before any view exists; onCreateView only adds
     * to them.
     */
    public MinistriesDetailFragment() {
        fragmentConfiguration = new  FragmentConfiguration();

        headers = new ArrayList<>();
        endpoint_arraylist = new ArrayList<>();

        ministry_arraylist = new ArrayList<>();
        broadcasts_arraylist = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Records a screen view, then asks Google Analytics to send queued hits at once rather
        // than waiting for the next dispatch.
        mAnalytics = new GAnalytics(getActivity(), true);

        mAnalytics.sendView("Ministry Details View");

        GoogleAnalytics.getInstance(getActivity()).dispatchLocalHits();

        //------------Fonts Application----------------------------------
        medium_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
        // Only bold_font is applied in this class, to the three section titles.
        bold_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Bold.ttf");
        //------------------------------------------
        rootView = inflater.inflate(R.layout.fragment_config, container, false);
        nestedScrollView = (NestedScrollView)rootView.findViewById(R.id.root_nested_scroll_view);
        rootLinLayout = (LinearLayout)nestedScrollView.findViewById(R.id.root_linear_layout);

        // Falls back to the activity's intent extras when no arguments were supplied
        try {
            // getArguments() is null when no Bundle was set, so the first call throws and the
            // catch reads the intent; if a Bundle exists but lacks a key, getString returns null
            // and no fallback happens.
            slug = this.getArguments().getString("SLUG");
            titleSlug = this.getArguments().getString("TITLESLUG");
            nowplaying = this.getArguments().getString("NOWPLAYINGTITLE");
            section = this.getArguments().getString("SECTION");
            audiofile = this.getArguments().getString("NOWPLAYINGFILE");
        } catch (Exception e) {
            slug = getActivity().getIntent().getStringExtra("SLUG");
            titleSlug = getActivity().getIntent().getStringExtra("TITLESLUG");
            nowplaying = getActivity().getIntent().getStringExtra("NOWPLAYINGTITLE");
            section = getActivity().getIntent().getStringExtra("SECTION");
            audiofile = getActivity().getIntent().getStringExtra("NOWPLAYINGFILE");

        }

        // With section "Sermons" and title "Episode 5", headers becomes [Sermons, Episode 5,
        // Sponsored, Featured Offer, Recent Broadcasts].
        headers.add(section);
        headers.add(nowplaying);
        headers.add("Sponsored");
        headers.add("Featured Offer");
        headers.add("Recent Broadcasts");
        //---------------------------------Header-----------------------------
        header = fragmentConfiguration.onCreateHeaderView(getActivity(), headers, true);
        header.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        //-------------------------------RecycleViews-----------------------------
        if(titleSlug == null){
            endpoint_arraylist.add(Constants.RETRIEVE_MINISTRY);
            endpoint_arraylist.add(slug);
        }else {
            endpoint_arraylist.add(Constants.RETRIEVE_EPISODE);
            endpoint_arraylist.add(slug);
            endpoint_arraylist.add(titleSlug);
        }

        // This list and the offer list read the same endpoint and fill the same
        // ministry_arraylist. They differ in item layout and in the integer passed to the
        // adapter, and only this one gets the now-playing file and title. The broadcast grid below
        // also reuses this endpoint, with its own list.
        header_View= fragmentConfiguration.onCreateVerticalRecycleView(getActivity(), endpoint_arraylist, ministry_arraylist,
                new Model_Retrieve_Ministry_Adapter(getActivity(), ministry_arraylist, R.layout.design_detailview, 1, audiofile, nowplaying));

        // Type 2 with empty file and title strings; only the layout and that integer set it apart
        // from the list above.
        offer_View= fragmentConfiguration.onCreateVerticalRecycleView(getActivity(), endpoint_arraylist, ministry_arraylist,
                new Model_Retrieve_Ministry_Adapter(getActivity(), ministry_arraylist, R.layout.design_misc_card,  2, "", ""));
        //---------------------------Ad initialization----------------
        adGenerator = new AdGenerator(getActivity(), AdSize.MEDIUM_RECTANGLE);
        // Created after the lists and before the card, which needs it as its child.
        adView = adGenerator.insertPublisherAd();
        adView.setBackgroundColor(getActivity().getResources().getColor(R.color.light_background));
        rootLinLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.light_background));
        //----------------Card Configuration------------
        CardView cardView = new CardView(getActivity());
        LinearLayout.LayoutParams card_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        card_params.setMargins(0, 30, 0, 50);
        card_params.gravity = Gravity.CENTER_HORIZONTAL;
        cardView.setLayoutParams(card_params);
        cardView.setRadius(10);
        cardView.setMaxCardElevation(15);
        cardView.setCardElevation(14);
        cardView.addView(adView);
        //-----------------------------------------------
        broadcast_recycleView = fragmentConfiguration.onCreateVerticalGridRecycleView(getActivity(), endpoint_arraylist, broadcasts_arraylist,
                new Model_Retrieve_Ministry_Adapter(getActivity(), broadcasts_arraylist, R.layout.design_cr_station_card, 3, "", ""));
        // White background sets the grid apart from the light background given to the root layout
        // above.
        broadcast_recycleView.setBackgroundColor(getActivity().getResources().getColor(R.color.white));

        //----------------------------------Title TextViews-----------------------------------------------------
        TextView sponsored_title = new TextView(getActivity());
        sponsored_title.setText(headers.get(2));
        sponsored_title.setTypeface(bold_font);
        // One LayoutParams object is shared by all three titles, so changing it changes every
        // title.
        LinearLayout.LayoutParams title_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        sponsored_title.setLayoutParams(title_params);
        sponsored_title.setTextSize(16);
        // 55 px left inset and 30 px top; the sponsored title uses the light background to match
        // the ad area, and the other two use white.
        sponsored_title.setPadding(55,30,0,0);
        sponsored_title.setBackgroundColor(getResources().getColor(R.color.light_background));
        sponsored_title.setTextColor(getResources().getColor(R.color.black));

        TextView featured_title = new TextView(getActivity());
        featured_title.setText(headers.get(3));
        featured_title.setTypeface(bold_font);
        featured_title.setLayoutParams(title_params);
        featured_title.setTextSize(16);
        featured_title.setPadding(55,30,0,0);

        featured_title.setBackgroundColor(getResources().getColor(R.color.white));
        featured_title.setTextColor(getResources().getColor(R.color.black));

        //--------------------------------THIRD TITLE SINGLE LINE TEXTVIEW-----------------------------------------------------------
        TextView broadcasts_title = new TextView(getActivity());
        broadcasts_title.setText(headers.get(4));
        broadcasts_title.setTypeface(bold_font);
        broadcasts_title.setLayoutParams(title_params);
        broadcasts_title.setTextSize(16);
        broadcasts_title.setPadding(55,30,0,0);
        broadcasts_title.setTextColor(getResources().getColor(R.color.black));
        broadcasts_title.setBackgroundColor(getActivity().getResources().getColor(R.color.white));

        //------------------------First View--------------------------------
        View theView = new View(getActivity());
        // Height of 1 px makes these two views thin divider lines; they share v_params.
        LinearLayout.LayoutParams v_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        theView.setLayoutParams(v_params);
        theView.setBackgroundColor(getResources().getColor(R.color.secondary_text));

        //-------------------------Second View-------------------------------
        View holdingView = new View(getActivity());
        holdingView.setLayoutParams(v_params);
        holdingView.setPadding(0, 30, 0, 30);
        holdingView.setBackgroundColor(getResources().getColor(R.color.secondary_text));

        //----------------------Establish Positions for the views---------------------------------------------
        rootLinLayout.addView(header, 0);
        rootLinLayout.addView(header_View, 1);
        rootLinLayout.addView(sponsored_title, 2);
        rootLinLayout.addView(cardView, 3);
        rootLinLayout.addView(theView, 4);
        rootLinLayout.addView(featured_title, 5);
        rootLinLayout.addView(offer_View, 6);
        rootLinLayout.addView(holdingView, 7);
        rootLinLayout.addView(broadcasts_title, 8);
        rootLinLayout.addView(broadcast_recycleView, 9);

        return rootView;
    }

    @Override
    public void onPause() {
        // adView is set only in onCreateView, so this skips teardown if no view was made.
        if(adView != null) {
            adGenerator.insertPublisherAd().removeAllViews();
            adGenerator.insertPublisherAd().destroy();
            rootLinLayout.removeView(adView);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // This is the same teardown as in onPause. adView is never reset to null, so the block
        // runs again here after a pause; here the ad also leaves its card.
        if(adView != null) {
            adGenerator.insertPublisherAd().removeAllViews();
            adGenerator.insertPublisherAd().destroy();
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        super.onDestroy();
    }

    /**
     * Only forwards to the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
