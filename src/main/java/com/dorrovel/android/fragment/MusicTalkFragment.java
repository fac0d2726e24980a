/*
 * Builds the music and talk page in code on top of the fragment_config layout. onCreateView logs
 * the screen view and loads two fonts. It asks FragmentConfiguration for a header and three
 * horizontal rows, each fed by its own endpoint list and a model list that is also handed to that
 * row's adapter. A publisher ad is wrapped in a card between the live row and the music row, with
 * titled sections and one-pixel dividers around them. onPause and onDestroy tear the ad down only
 * while adView is set.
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
import com.dorrovel.android.adapter.Model_Retrieve_Category_Adapter;
import com.dorrovel.android.adapter.Model_Retrieve_Live_Stations_Adapter;
import com.dorrovel.android.model.Model_Retrieve_Category;
import com.dorrovel.android.model.Model_Retrieve_Live_Stations;
import com.dorrovel.android.util.AdGenerator;
import com.dorrovel.android.util.FragmentConfiguration;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.salemwebnetwork.ganalytics.GAnalytics;

import java.util.ArrayList;

public class MusicTalkFragment extends Fragment {

	private GAnalytics mAnalytics;

	public View rootView;
	FragmentConfiguration fragmentConfiguration = new FragmentConfiguration();
	View horiz_recycleView;
	View horiz_grid_recycleView_2;
	View horiz_grid_recycleView_3;
	public View header;

	NestedScrollView nestedScrollView;
	LinearLayout rootLinLayout;

	Typeface medium_font, bold_font;

	/**
	 * The titles are in a fixed order. Indexes 0 and 1 go only to the header view, while 2, 3 and
	 * 4 also label the sponsored, music and teaching sections below, so reordering this list
	 * changes those labels.
	 */
	ArrayList<String> headers = new ArrayList<>();
	/**
	 * Each endpoint list carries what one row is fetched with: a request constant, followed by a
	 * category slug for the two category rows.
	 */
	ArrayList<String> endpoint_data_1 = new ArrayList<>();
	ArrayList<String> endpoint_data_2 = new ArrayList<>();
	ArrayList<String> endpoint_data_3 = new ArrayList<>();
	/**
	 * Each model list is passed as the same object to FragmentConfiguration and to its adapter.
	 * Keep one instance and clear it rather than assigning a new list, or the two would no longer
	 * point at the same data.
	 */
	ArrayList<Model_Retrieve_Live_Stations> model_retrieve_live_stations_arraylist = new ArrayList<>();
	ArrayList<Model_Retrieve_Category> model_retrieve_category_arraylist = new ArrayList<>();
	ArrayList<Model_Retrieve_Category> model_retrieve_category_2_arraylist = new ArrayList<>();

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mAnalytics = new GAnalytics(getActivity(), true);
		mAnalytics.sendView("Music and Talk View");
		// Asks Google Analytics to send hits queued on the device now instead of waiting for its
		// next dispatch.
		GoogleAnalytics.getInstance(getActivity()).dispatchLocalHits();

		medium_font = Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Medium.ttf");
		bold_font = Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Bold.ttf");

		rootView = inflater.inflate(R.layout.fragment_config, container, false);
		nestedScrollView = (NestedScrollView) rootView.findViewById(R.id.root_nested_scroll_view);
		// The header, rows, ad card and dividers all go into this LinearLayout, which sits inside
		// the NestedScrollView so the whole page scrolls as one.
		rootLinLayout = (LinearLayout) nestedScrollView.findViewById(R.id.root_linear_layout);

		// A view made again for the same fragment starts from empty lists.
		headers.clear();
		endpoint_data_1.clear();
		endpoint_data_2.clear();
		endpoint_data_3.clear();
		model_retrieve_live_stations_arraylist.clear();
		model_retrieve_category_arraylist.clear();
		model_retrieve_category_2_arraylist.clear();

		headers.add("Live Now");
		headers.add("Featured");
		headers.add("Sponsored");
		headers.add("Music");
		headers.add("Teaching & Talk");

		header = fragmentConfiguration.onCreateHeaderView(getActivity(), headers, true);
		header.setBackgroundColor(getActivity().getResources().getColor(R.color.white));

		endpoint_data_1.add(Constants.RETRIEVE_LIVE_STATIONS);

		horiz_recycleView = fragmentConfiguration.onCreateHorizontalRecycleView(getActivity(), endpoint_data_1,
			model_retrieve_live_stations_arraylist, new Model_Retrieve_Live_Stations_Adapter(getActivity(),
			model_retrieve_live_stations_arraylist, R.layout.design_cr_station_card));
		horiz_recycleView.setBackgroundColor(getActivity().getResources().getColor(R.color.white));

		// The ad is a medium rectangle from AdGenerator. adView keeps the returned view so the
		// lifecycle methods below can find and release it.
		adGenerator = new AdGenerator(getActivity(), AdSize.MEDIUM_RECTANGLE);
		adView = adGenerator.insertPublisherAd();
		adView.setBackgroundColor(getActivity().getResources().getColor(R.color.light_background));
		rootLinLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.light_background));

		CardView cv = new CardView(getActivity());
		LinearLayout.LayoutParams cv_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins are in pixels: 30 above and 50 below the card, none at the sides.
		// CENTER_HORIZONTAL centres the wrap-content card across the page.
		cv_params.setMargins(0, 30, 0, 50);
		cv_params.gravity = Gravity.CENTER_HORIZONTAL;
		cv.setLayoutParams(cv_params);
		cv.setRadius(10);
		cv.setMaxCardElevation(15);
		cv.setCardElevation(14);
		cv.addView(adView);

		// Category rows send RETRIEVE_CATEGORY followed by a slug, here "music" and below
		// "teaching-talk". Each row gets its own endpoint list and model list.
		endpoint_data_2.add(Constants.RETRIEVE_CATEGORY);
		endpoint_data_2.add("music");

		horiz_grid_recycleView_2 = fragmentConfiguration.onCreateHorizontalRecycleView(getActivity(), endpoint_data_2,
			model_retrieve_category_arraylist, new Model_Retrieve_Category_Adapter(getActivity(),
				model_retrieve_category_arraylist, R.layout.design_cr_station_card));
		horiz_grid_recycleView_2.setBackgroundColor(getActivity().getResources().getColor(R.color.white));

		endpoint_data_3.add(Constants.RETRIEVE_CATEGORY);
		endpoint_data_3.add("teaching-talk");

		horiz_grid_recycleView_3 = fragmentConfiguration.onCreateHorizontalRecycleView(getActivity(), endpoint_data_3,
			model_retrieve_category_2_arraylist, new Model_Retrieve_Category_Adapter(getActivity(),
				model_retrieve_category_2_arraylist, R.layout.design_cr_station_card));
		horiz_grid_recycleView_3.setBackgroundColor(getActivity().getResources().getColor(R.color.white));

		TextView sponsored = new TextView(getActivity());
		sponsored.setText(headers.get(2));
		sponsored.setTypeface(bold_font);
		// One LayoutParams object is shared by the sponsored, music and teaching titles, so
		// changing it changes all three.
		LinearLayout.LayoutParams sponsored_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		sponsored.setLayoutParams(sponsored_params);
		// Padding is 30 pixels on the left and top and none on the right or bottom. The text size
		// of 16 is in scale-independent pixels.
		sponsored.setPadding(30, 30, 0, 0);
		sponsored.setTextSize(16f);
		sponsored.setBackgroundColor(getResources().getColor(R.color.light_background));
		sponsored.setTextColor(getResources().getColor(R.color.black));

		TextView music = new TextView(getActivity());
		music.setText(headers.get(3));
		music.setTypeface(bold_font);
		music.setLayoutParams(sponsored_params);
		music.setPadding(30, 30, 0, 0);
		music.setTextSize(16f);
		music.setTextColor(getResources().getColor(R.color.black));
		music.setBackgroundColor(getActivity().getResources().getColor(R.color.white));

		TextView teaching = new TextView(getActivity());
		teaching.setText(headers.get(4));
		teaching.setTypeface(bold_font);
		teaching.setLayoutParams(sponsored_params);
		teaching.setPadding(30, 30, 0, 0);
		teaching.setTextSize(16f);
		teaching.setTextColor(getResources().getColor(R.color.black));
		teaching.setBackgroundColor(getActivity().getResources().getColor(R.color.white));

		View space = new View(getActivity());
		// Each divider is a full-width view one pixel high in the secondary text colour. Four
		// separate instances are needed because a view can have only one parent.
		space.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
		space.setBackgroundColor(getResources().getColor(R.color.secondary_text));

		View space_2 = new View(getActivity());
		space_2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
		space_2.setBackgroundColor(getResources().getColor(R.color.secondary_text));

		View space_3 = new View(getActivity());
		space_3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
		space_3.setBackgroundColor(getResources().getColor(R.color.secondary_text));

		View space_4 = new View(getActivity());
		space_4.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
		space_4.setBackgroundColor(getResources().getColor(R.color.secondary_text));

		// Inserting at 0 through 11 in order stacks the page top to bottom: header, live row,
		// divider, sponsored title, ad card, divider, music title and row, divider, teaching title
		// and row, divider. An index larger than the number of children already in the layout
		// throws, so moving one call means renumbering the rest.
		rootLinLayout.addView(header, 0);
		rootLinLayout.addView(horiz_recycleView, 1);
		rootLinLayout.addView(space, 2);
		rootLinLayout.addView(sponsored, 3);
		rootLinLayout.addView(cv, 4);
		rootLinLayout.addView(space_2, 5);
		rootLinLayout.addView(music, 6);
		rootLinLayout.addView(horiz_grid_recycleView_2, 7);
		rootLinLayout.addView(space_3, 8);
		rootLinLayout.addView(teaching, 9);
		rootLinLayout.addView(horiz_grid_recycleView_3, 10);
		rootLinLayout.addView(space_4, 11);

		return rootView;
	}

	/**
	 * adView stays null until onCreateView runs, and onPause and onDestroy skip their teardown
	 * while it is null.
	 */
	private AdGenerator adGenerator;
	View adView;

	@Override
	public void onPause() {
		if(adView!=null){
			adGenerator.insertPublisherAd().removeAllViews();
			adGenerator.insertPublisherAd().destroy();
			rootLinLayout.removeView(adView);
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// The ad leaves its card here.
		if(adView!=null){
			adGenerator.insertPublisherAd().removeAllViews();
			adGenerator.insertPublisherAd().destroy();
			((ViewGroup) adView.getParent()).removeView(adView);
		}
		super.onDestroy();
	}
}
