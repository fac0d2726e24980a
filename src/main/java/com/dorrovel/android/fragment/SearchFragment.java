/*
 * Shows a header and a search box, and on each submitted query puts a vertical result list for
 * that query under them. The endpoint list, the result list and the result view are fields shared
 * by onCreateView and the query listener. The listener counts on rootLinLayout holding only the
 * header and search box until the first result list is added at index 2.
 */
package com.dorrovel.android.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dorrovel.android.constant.Constants;
import com.dorrovel.android.R;
import com.dorrovel.android.adapter.Model_Retrieve_Search_Adapter;
import com.dorrovel.android.model.Model_Retrieve_Search;
import com.dorrovel.android.util.FragmentConfiguration;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.salemwebnetwork.ganalytics.GAnalytics;

import java.util.ArrayList;

public class SearchFragment extends Fragment {

	private GAnalytics mAnalytics;

	public View rootView;
	FragmentConfiguration fragmentConfiguration = new FragmentConfiguration();
	View vert_search_recycleView;
	public View header;

	SearchView searchView;

	NestedScrollView nestedScrollView;
	LinearLayout rootLinLayout;

	Typeface medium_font, bold_font;

	ArrayList<String> headers = new ArrayList<>();
	/**
	 * Holds the search request constant followed by the query text, built on each submit.
	 */
	ArrayList<String> endpoint_data = new ArrayList<>();
	ArrayList<Model_Retrieve_Search> search_arraylist = new ArrayList<>();

	/**
	 * Latest text seen by either listener callback. On submit it equals the submitted query.
	 */
	String querytext;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mAnalytics = new GAnalytics(getActivity(), true);
		mAnalytics.sendView("Search View");
		GoogleAnalytics.getInstance(getActivity()).dispatchLocalHits();

		medium_font = Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Medium.ttf");
		bold_font = Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Bold.ttf");

		rootView = inflater.inflate(R.layout.fragment_config, container, false);
		nestedScrollView = (NestedScrollView) rootView.findViewById(R.id.root_nested_scroll_view);
		rootLinLayout = (LinearLayout) nestedScrollView.findViewById(R.id.root_linear_layout);

		// A view made again for the same fragment starts with no header entries and no results.
		headers.clear();
		endpoint_data.clear();
		search_arraylist.clear();
		headers.add("Search");
		headers.add("Stations");

		header = fragmentConfiguration.onCreateHeaderView(getActivity(), headers, true);
		header.setBackgroundColor(getActivity().getResources().getColor(R.color.white));

		// The search box sits at index 1 right under the header, and the result list later goes at
		// index 2 beneath it.
		searchView = fragmentConfiguration.onCreateSearchView(getActivity());

		rootLinLayout.addView(header, 0);
		rootLinLayout.addView(searchView, 1);

		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String querytext_) {
				querytext = querytext_;
				// Records the query text as the event label, with a value of 1.
				mAnalytics.sendEvent("Search", "Station", querytext_, 1);
				System.out.println("Search Text " + querytext_);
				// On the first submit of a view the list is empty, so after these adds it holds
				// exactly [template, query].
				endpoint_data.add(Constants.SEARCH);
				endpoint_data.add(querytext_);
				System.out.println("Search Count " + rootLinLayout.getChildCount());
				// A child count above 2 means an earlier result list is present. It is removed with
				// its results, and a new list for the current query takes its place.
				if(rootLinLayout.getChildCount()>2){
					rootLinLayout.removeView(vert_search_recycleView);
					endpoint_data.clear();
					endpoint_data.add(Constants.SEARCH);
					endpoint_data.add(querytext);
					search_arraylist.clear();
					// A new adapter and vertical list are built over the cleared search_arraylist,
					// reusing the same list instance.
					vert_search_recycleView = fragmentConfiguration.onCreateVerticalRecycleView(getActivity(), endpoint_data,
						search_arraylist, new Model_Retrieve_Search_Adapter(getActivity(),
							search_arraylist, R.layout.design_misc_card_circle));
					rootLinLayout.addView(vert_search_recycleView, 2);
				} else {
					// First result list for this view, built from the endpoint list just filled
					// with the request constant and the query.
					vert_search_recycleView = fragmentConfiguration.onCreateVerticalRecycleView(getActivity(), endpoint_data,
						search_arraylist, new Model_Retrieve_Search_Adapter(getActivity(),
							search_arraylist, R.layout.design_misc_card_circle));

					rootLinLayout.addView(vert_search_recycleView, 2);
				}
				// Returning false leaves the SearchView to run its default submit handling as
				// well.
				return false;
			}

			@Override
			public boolean onQueryTextChange(String querytext_) {
				querytext = querytext_;
				// Returning false lets the SearchView handle text changes its own way; no search
				// runs until submit.
				return false;
			}
		});

		return rootView;
	}
}
