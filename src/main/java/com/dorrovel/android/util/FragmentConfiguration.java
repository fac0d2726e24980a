/*
 * Builds fragment views in code. It covers a header with message and search buttons, a bottom row
 * of buttons, recycler views in three layouts, an expandable list, tabs and a search view. The
 * recycler and expandable-list builders share one pattern. Each starts an AppAsync with the
 * caller's data list, and when the task reports back it appends the returned rows to the caller's
 * list. It then refreshes the adapter, or for the expandable list attaches it. The header builder
 * reads the unread message count from DBHandler, and its buttons swap a fragment into
 * R.id.content, so the context must be a NavigationActivity.
 */
package com.dorrovel.android.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrovel.android.DBHandler;
import com.dorrovel.android.R;
import com.dorrovel.android.activity.NavigationActivity;
import com.dorrovel.android.asynctask.AppAsync;
import com.dorrovel.android.fragment.MessagesFragment;
import com.dorrovel.android.fragment.SearchFragment;

import java.util.ArrayList;

public class FragmentConfiguration {

    private ProgressDialog progressDialog;

    /**
     * Reassigned on every onCreateHeaderView call and not read elsewhere in this class.
     */
    private Typeface medium_font;
    private Typeface bold_font;

    /* Begin header event handlers, view design and configurations */
    public View onCreateHeaderView(final Context context,
                                   ArrayList headers,
                                   Boolean chooseHeader) {

        // When chooseHeader is true, headers needs at least two items: index 0 →
        // tab_header, index 1 → header_tv. A null chooseHeader throws on unboxing.
        final DBHandler db;

        // Inflated with no parent, so the caller must add the returned view to its own hierarchy.
        View fragment_config_header = LayoutInflater.from(context).inflate(R.layout.fragment_config_header, null, false);

        LinearLayout header_container = (LinearLayout) fragment_config_header.findViewById(R.id.header_container);
        TextView tab_header = (TextView) fragment_config_header.findViewById(R.id.tab_header);
        AppCompatImageButton message_center_button = (AppCompatImageButton) fragment_config_header.findViewById(R.id.message_center_button);
        AppCompatImageButton search_button = (AppCompatImageButton) fragment_config_header.findViewById(R.id.search_button);
        TextView header_tv = (TextView) fragment_config_header.findViewById(R.id.header_tv);
        TextView messge_center_badge = (TextView) fragment_config_header.findViewById(R.id.messge_center_badge);

        // A new DBHandler is opened for each header that is built.
        db = new DBHandler(context);

        // Both fonts are loaded from assets again on every call, and each font file must exist
        // there.
        medium_font = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
        bold_font = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");

        tab_header.setTypeface(bold_font);
        header_tv.setTypeface(bold_font);

        // When false, the header keeps its layout defaults: no header texts, badge text or click
        // handlers are set, only the fonts.
        if (chooseHeader) {
            header_container.setVisibility(View.VISIBLE);

            // A count of zero hides the badge. Otherwise the count is queried a second time for
            // the badge text.
            if (db.getUnreadMessageCount() == 0) {
                messge_center_badge.setVisibility(View.GONE);
            } else {
                messge_center_badge.setText(String.valueOf(db.getUnreadMessageCount()));
            }

            tab_header.setText(headers.get(0).toString());
            header_tv.setText(headers.get(1).toString());

            message_center_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MessagesFragment messagesfragment = new MessagesFragment();
                    // The cast runs at click time, so a context that is not a NavigationActivity
                    // throws ClassCastException there.
                    FragmentTransaction fragmentTransaction = ((NavigationActivity) context).getSupportFragmentManager().beginTransaction();
                    // replace swaps out whatever is in R.id.content. Nothing is added to the back
                    // stack, so Back does not return to the earlier fragment.
                    fragmentTransaction.replace(R.id.content, messagesfragment);
                    fragmentTransaction.commit();
                }
            });

            search_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchFragment searchFragment = new SearchFragment();
                    FragmentTransaction fragmentTransaction = ((NavigationActivity) context).getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.content, searchFragment);
                    fragmentTransaction.commit();
                }
            });
        }

        return fragment_config_header;
    }

    /* begin bottom navigation view design and configurations */
    public View onCreateBottomNavigation(Context context, ArrayList<Integer> titlearray, ArrayList<String> iconarray, Integer banner_background_color) {
        LinearLayout bottom_navigation_container = new LinearLayout(context);
        bottom_navigation_container.setOrientation(LinearLayout.HORIZONTAL);
        bottom_navigation_container.setGravity(Gravity.BOTTOM);
        // LinearLayout.LayoutParams takes pixels, so the row is 56 px tall whatever the screen
        // density.
        LinearLayout.LayoutParams bottom_navigation_container_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 56);
        bottom_navigation_container.setBackgroundColor(banner_background_color);
        bottom_navigation_container.setLayoutParams(bottom_navigation_container_params);
        LinearLayout sb;
        AppCompatImageButton ab;
        LinearLayout.LayoutParams ab_params;
        TextView tv;


        LinearLayout.LayoutParams sb_params;

        // Builds one vertical column, an icon button above a label, for each entry in titlearray.
        for (int i = 0; i < titlearray.size(); i++) {
            sb = new LinearLayout(context);
            sb.setOrientation(LinearLayout.VERTICAL);
            // A width of 0 with weight 1 would give each column an equal share of the row's width.
            sb_params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            sb_params.setMargins(0, 0, 0, 0);

            ab = new AppCompatImageButton(context);
            ab_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // The same entry is used as the image resource here and as the text resource below, so
            // each value must be an id valid for both calls.
            ab.setImageResource(titlearray.get(i));
            ab.setLayoutParams(ab_params);

            tv = new TextView(context);
            tv.setText(titlearray.get(i));
            // Label ids are the column indexes 0, 1, 2 and so on, in titlearray order.
            tv.setId(i);


            sb.addView(ab);
            sb.addView(tv);
            bottom_navigation_container.addView(sb);
        }
        return bottom_navigation_container;
    }

    /* START :: recycler view horizontal*/
    public RecyclerView onCreateHorizontalRecycleView(Context context, ArrayList dataList, final ArrayList mItems, final RecyclerView.Adapter mAdapter) {

        RecyclerView mRecyclerView = new RecyclerView(context);
        // Nested scrolling is off, so the list moves with an enclosing scroll container.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The adapter is attached at once and shows whatever mItems holds until the async rows
        // arrive.
        mRecyclerView.setAdapter(mAdapter);


        /**
         * Execute asynchronous call to populate same object with data
         */
        final AppAsync appAsync = new AppAsync(context, dataList);
        // The rows arrive through the listener below. mItems is appended to, not replaced, so
        // building twice with the same list adds the rows twice.
        appAsync.execute();


        appAsync.setListener(new AppAsync.AppAsyncTaskListener() {
            @Override
            public void onPostExecuteConcluded(String result, ArrayList data) {
                // mItems must be the list the adapter reads from, or notifyDataSetChanged shows
                // nothing new.
                mItems.addAll(data);
                mAdapter.notifyDataSetChanged();


            }
        });
        return mRecyclerView;
    }
    /* END :: recycler view horizontal*/


    /* START :: recycler view vertical*/
    public RecyclerView onCreateVerticalRecycleView(Context context, ArrayList dataList, final ArrayList mItems, final RecyclerView.Adapter mAdapter) {

        RecyclerView mRecyclerView = new RecyclerView(context);
        mRecyclerView.setNestedScrollingEnabled(false);
        // Same flow as the horizontal builder, with rows stacked vertically.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);


        /**
         * Execute asynchronous call to populate same object with data
         */
        final AppAsync appAsync = new AppAsync(context, dataList);
        // Appends to mItems the same way, so the same duplicate rule applies.
        appAsync.execute();


        appAsync.setListener(new AppAsync.AppAsyncTaskListener() {
            @Override
            public void onPostExecuteConcluded(String result, ArrayList data) {
                mItems.addAll(data);
                mAdapter.notifyDataSetChanged();


            }
        });
        return mRecyclerView;
    }
    /* END :: recycler view vertical*/

    /** START :: recycler view vertical grid*/
    public RecyclerView onCreateVerticalGridRecycleView(Context context, ArrayList dataList, final ArrayList mItems, final RecyclerView.Adapter mAdapter) {

        RecyclerView mRecyclerView = new RecyclerView(context);
        mRecyclerView.setNestedScrollingEnabled(false);

        // A two-column grid, in which an item's span of 1 or 2 says how many columns it fills.
        GridLayoutManager lLayout = new GridLayoutManager(context, 2);
        lLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Every sixth position after the first spans both columns. Example: 0|1, 2|3, 4|5,
                // then 6 on its own row, then 7|8 and so on. Position 0 stays a single cell
                // because of the position > 0 test.
                return position % 6 == 0 && position > 0 ? 2 : 1;
            }
        });
        mRecyclerView.setLayoutManager(lLayout);

        mRecyclerView.setAdapter(mAdapter);


        /**
         * Execute asynchronous call to populate same object with data
         */
        final AppAsync appAsync = new AppAsync(context, dataList);
        // Results are appended to mItems and the adapter refreshed, exactly as in the linear
        // builders.
        appAsync.execute();


        appAsync.setListener(new AppAsync.AppAsyncTaskListener() {
            @Override
            public void onPostExecuteConcluded(String result, ArrayList data) {
                mItems.addAll(data);
                mAdapter.notifyDataSetChanged();


            }
        });
        return mRecyclerView;
    }
    /** END :: recycler view vertical grid*/

    /**
     * START :: Expandable lists
     * @param expandableListview - list object used to bind view and data
     * @param context - context of the app
     * @param dataList - data retrieved for the list view
     * @param modelList - model from object data is created
     * @param groupIndicator - group header icon indicator
     * @param childIndicator - child list icon indicator
     * @param dividerHeight - child list separators
     * @param mAdapter - data object that binds list header and child aspects to view
     * @return the configured list view
     */
    public ExpandableListView onCreateExpandableListView(final ExpandableListView expandableListview,
                                                         final Context context,
                                                         ArrayList dataList,
                                                         final ArrayList modelList,
                                                         Drawable groupIndicator,
                                                         Drawable childIndicator,
                                                         Integer dividerHeight,
                                                         final ExpandableListAdapter mAdapter) {

        // The indicators and divider height come straight from the caller's arguments, and the
        // Integer divider height throws on unboxing if it is null.
        expandableListview.setGroupIndicator(groupIndicator);
        expandableListview.setChildIndicator(childIndicator);
        expandableListview.setDividerHeight(dividerHeight);


        /**
         * Execute asynchronous call to populate same object with data
         */
        final AppAsync appAsync = new AppAsync(context, dataList);
        // Unlike the recycler builders, no adapter is set yet, so the list stays empty until the
        // callback runs.
        appAsync.execute();


        appAsync.setListener(new AppAsync.AppAsyncTaskListener() {
            @Override
            public void onPostExecuteConcluded(String result, ArrayList data) {
                // The adapter is attached only after the rows are added, and each callback
                // attaches it again. modelList must be the data that adapter reads.
                modelList.addAll(data);
                expandableListview.setAdapter(mAdapter);

            }
        });


        return expandableListview;
    }
    /** END :: Expandable lists*/

    public TabLayout onCreateTabs(Context context, ViewPager viewPager) {

        // setupWithViewPager builds the tabs from the pager adapter's page titles and keeps the
        // selected tab in step with the pager.
        final TabLayout tabLayout = new TabLayout(context);

        tabLayout.setupWithViewPager(viewPager);

        return tabLayout;
    }


    /** START :: SearchView */
    public SearchView onCreateSearchView(final Context context) {
        SearchView searchView = new SearchView(context);
        // Starts expanded rather than as an icon, with a fixed English hint and no query listener
        // attached.
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint("Search");
        searchView.setFocusable(true);
        searchView.setIconified(false);
        // Focus is requested and then cleared at once, so the view ends up unfocused.
        searchView.requestFocusFromTouch();
        searchView.clearFocus();
        return searchView;
    }
    /** END :: SearchView */

}
