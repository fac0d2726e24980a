/*
 * Builds the Favorites screen from fragment_favorites, choosing between two layouts by whether
 * Datastore reports a logged-in user. Logged-out users get a header reading "Login Required" and a
 * visible login layout whose button opens WebViewActivity at the forgot_pass_url string. Logged-in
 * users get a header showing their first and last name and a vertical grid built by
 * FragmentConfiguration. That grid is fed an endpoint list of RETRIEVE_FAVORITES followed by the
 * token. Every call to onCreateView also reports a "Favorites View" screen hit and dispatches
 * stored analytics hits.
 */
package com.dorrovel.android.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dorrovel.android.R;
import com.dorrovel.android.activity.WebViewActivity;
import com.dorrovel.android.adapter.Model_Retrieve_Favorites_Adapter;
import com.dorrovel.android.constant.Constants;
import com.dorrovel.android.model.Model_Favorites;
import com.dorrovel.android.util.Datastore;
import com.dorrovel.android.util.FragmentConfiguration;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.salemwebnetwork.ganalytics.GAnalytics;

import java.util.ArrayList;

public class FavoritesFragment extends Fragment {


    FragmentConfiguration fragmentConfiguration = new FragmentConfiguration();
    private GAnalytics mAnalytics;
    public View rootView;
    public View header;
    View vert_grid_recycleView;
    LinearLayout rootLinLayout, nofavs_linLayout, login_linLayout;
    Typeface medium_font, bold_font;
    NestedScrollView nestedScrollView;
    /**
     * First entry is the header title and second its subtitle, in that order, for
     * onCreateHeaderView.
     */
    ArrayList<String> headers = new ArrayList<>();
    ArrayList<String> endpoint = new ArrayList<>();
    /**
     * The same list instance goes to both FragmentConfiguration and the adapter, so items added
     * through one are what the other sees.
     */
    ArrayList<Model_Favorites.Response> model_retrieve_favorites_arraylist = new ArrayList<>();

    private Datastore mDatastore;

    private static final int LOGIN_REQUEST_CODE = 2;

    private Button login;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Start AnalyticsAPI for this screen/view
        mAnalytics = new GAnalytics(getActivity(), true);
        mAnalytics.sendView("Favorites View");
        GoogleAnalytics.getInstance(getActivity()).dispatchLocalHits();

        medium_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
        bold_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Bold.ttf");

        mDatastore = new Datastore(getActivity());

        // A single check picks the whole layout. Nothing here rebuilds the view when the login
        // state changes while the fragment is shown.
        if (!mDatastore.isLoggedIn()) {
            headers.add("Favorites");
            headers.add("Login Required");

            header = fragmentConfiguration.onCreateHeaderView(getActivity(), headers, true);

            rootView = inflater.inflate(R.layout.fragment_favorites, container, false);
            rootLinLayout = (LinearLayout) rootView.findViewById(R.id.root_linear_layout);
            login_linLayout = (LinearLayout) rootView.findViewById(R.id.login_linearlyt);
            login_linLayout.setVisibility(View.VISIBLE);
            // Looked up under rootLinLayout rather than rootView, so the button must sit inside
            // root_linear_layout in the layout file.
            login = (Button)rootLinLayout.findViewById(R.id.empty_loginBTN);

            login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    // The target page goes in the "URL" extra, the same key MessagesFragment uses
                    // when it opens WebViewActivity.
                    intent.putExtra("URL", getString(R.string.forgot_pass_url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    v.getContext().startActivity(intent);
                }
            });
            //Header for RecycleView.
            rootLinLayout.addView(header, 0);

        } else {
            rootView = inflater.inflate(R.layout.fragment_favorites, container, false);
            rootLinLayout = (LinearLayout) rootView.findViewById(R.id.root_linear_layout);
            // Passed to the adapter below along with the model list and card layout.
            nofavs_linLayout = (LinearLayout) rootView.findViewById(R.id.favs_linlayout);

            headers.add("Favorites");
            // The name is joined with one space, so "Ann" and "Lee" become "Ann Lee". Empty names
            // still leave the space.
            headers.add(mDatastore.getFirstName() + " " + mDatastore.getLastName());
            // The order is fixed: the URL comes first and the token second. For example, AppAsync
            // reports element 0 as the endpoint.
            endpoint.add(Constants.RETRIEVE_FAVORITES);
            endpoint.add(mDatastore.getToken());
            // The adapter is built inline around model_retrieve_favorites_arraylist, the same list
            // given to onCreateVerticalGridRecycleView.
            vert_grid_recycleView = fragmentConfiguration.onCreateVerticalGridRecycleView(getActivity(), endpoint, model_retrieve_favorites_arraylist, new Model_Retrieve_Favorites_Adapter(getActivity(), model_retrieve_favorites_arraylist, R.layout.design_cr_station_card, nofavs_linLayout));
            // The header is created after the grid but is still inserted above it by the index-0
            // addView below.
            header = fragmentConfiguration.onCreateHeaderView(getActivity(), headers, true);

            //Header for RecycleView.
            rootLinLayout.addView(header, 0);
            //Vertical RecycleView.
            rootLinLayout.addView(vert_grid_recycleView, 1);
        }

        return rootView;
    }
}
