/*
 * Lists radio stations as cards in a RecyclerView, with an ad row after every six rows, using the
 * same position arithmetic in getItemViewType, onBindViewHolder and getItemCount. A tap on a
 * station does not navigate at once. It starts an AppAsync lookup of station info for that
 * station's seopath, and only the lookup's callback fills in the now-playing text and swaps
 * StationDetailFragment into R.id.content. Ad rows send a new ad request to the dfp_ad view from
 * design_ad_card each time they are bound. The Context passed in loads images, runs the async task
 * and, when the lookup ends, serves as the NavigationActivity whose fragment manager does the
 * swap.
 */
package com.dorrovel.android.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrovel.android.R;
import com.dorrovel.android.activity.NavigationActivity;
import com.dorrovel.android.asynctask.AppAsync;
import com.dorrovel.android.fragment.StationDetailFragment;
import com.dorrovel.android.model.Model_Retrieve_All_Stations;
import com.dorrovel.android.model.Model_Retrieve_Station_Info;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Model_Retrieve_All_Stations_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * The caller's list object, set in the constructor. It may be null, which getItemCount treats
     * as zero rows.
     */
    private ArrayList<Model_Retrieve_All_Stations> model_retrieve_all_stations_arraylist = new ArrayList<>();

    /**
     * Layout resource id inflated for station rows. It must contain container_linear_layout as
     * well as the card views.
     */
    private Integer card_view;

    /**
     * Holder for station rows. It keeps the outer container, which is the view that takes taps, as
     * well as the card, logo and texts.
     */
    public class AllStationsViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout container;
        private CardView card;
        private ImageView image;
        private TextView title;
        private TextView subtitle;

        public AllStationsViewHolder(View v){
            super(v);
            container = (LinearLayout)v.findViewById(R.id.container_linear_layout);
            card = (CardView) v.findViewById(R.id.card_view);
            image = (ImageView) v.findViewById(R.id.card_image);
            title = (TextView) v.findViewById(R.id.card_title);
            subtitle = (TextView) v.findViewById(R.id.card_subtitle);
        }
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {
        private PublisherAdView adView;

        public AdViewHolder(View v) {
            super(v);
            adView = (PublisherAdView) v.findViewById(R.id.dfp_ad);
        }
    }

    public Model_Retrieve_All_Stations_Adapter(Context context, ArrayList<Model_Retrieve_All_Stations> model_retrieve_all_stations_arraylist, Integer card_view) {
        this.mContext = context;
        this.model_retrieve_all_stations_arraylist = model_retrieve_all_stations_arraylist;
        this.card_view = card_view;
    }

    /**
     * View-type codes shared by getItemViewType, onCreateViewHolder and onBindViewHolder. Their
     * values only need to differ.
     */
    public static class Constants {
        public static final int CARD = 1;
        public static final int AD = 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No other type than CARD or AD is produced, so the null return is never reached.
        switch (viewType){
            case Constants.CARD:
                View v1 = LayoutInflater.from(parent.getContext())
                        .inflate(card_view, parent, false);
                return new Model_Retrieve_All_Stations_Adapter.AllStationsViewHolder(v1);
            case Constants.AD:
                View v2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.design_ad_card, parent, false);
                return new Model_Retrieve_All_Stations_Adapter.AdViewHolder(v2);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Each ad row before this position shifts the stations by one, so no station is hidden.
        final Model_Retrieve_All_Stations model = model_retrieve_all_stations_arraylist.get(position - position / 6);
        // The model is read even for ad rows. At ad row p, the index p - p/6 is the station just
        // before it, such as index 5 at row 6, so it never runs past the list.
        switch (getItemViewType(position)){
            case Constants.CARD:
                AllStationsViewHolder holder = (AllStationsViewHolder) viewHolder;
                // The logo is loaded without a resize, so the ImageView's scaling decides its fit.
                Picasso.with(mContext).load(model.logoImg).into(holder.image);
                holder.title.setText(model.name);
                holder.subtitle.setText(model.description);

                // Taps go to the outer container rather than the card. Each bind replaces the
                // listener with one that captures this row's station.
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final StationDetailFragment stationDetailFragment = new StationDetailFragment();
                        // Both the fragment and args are final so that the async callback below
                        // can finish filling and using them after this click handler has returned.
                        final Bundle args = new Bundle();
                        args.putString("SEOPATH", model.seopath);
                        args.putString("NAME", model.name);
                        args.putString("SECTION", "Local");
                        //setup for AppAsync
                        ArrayList<String> args1 = new ArrayList<>();
                        // The request kind goes first and the station's seopath second, the order
                        // in which AppAsync receives them.
                        args1.add(com.dorrovel.android.constant.Constants.RETRIEVE_STATION_INFO);
                        args1.add(model.seopath);
                        AppAsync appAsync = new AppAsync(mContext, args1);
                        appAsync.execute();
                        // The listener is set after execute() has started the task. The detail
                        // screen appears only when onPostExecuteConcluded runs.
                        appAsync.setListener(new AppAsync.AppAsyncTaskListener() {
                            @Override
                            public void onPostExecuteConcluded(String result, ArrayList data) {
                                ArrayList<Model_Retrieve_Station_Info> stationInfoArray = new ArrayList<>();
                                // The raw result is added unchecked. A wrong element type shows up
                                // only when get(0) is read.
                                stationInfoArray.addAll(data);
                                // data must hold at least one entry, or get(0) throws. Only the
                                // first entry is read: its now-playing title when there is one,
                                // otherwise the station's formatted name.
                                if (stationInfoArray.get(0).nowPlaying != null) {
                                    args.putString("NOWPLAYING", stationInfoArray.get(0).nowPlaying.title);
                                } else {
                                    args.putString("NOWPLAYING", stationInfoArray.get(0).station.formattedName);
                                }
                                stationDetailFragment.setArguments(args);
                                FragmentTransaction fragmentTransaction = ((NavigationActivity) mContext).getSupportFragmentManager().beginTransaction();
                                fragmentTransaction.replace(R.id.content, stationDetailFragment);
                                // A named back stack entry, so this transaction can later be
                                // popped by that name as well as by Back.
                                fragmentTransaction.addToBackStack("AllNearbyStationsTag");
                                // commitAllowingStateLoss lets the swap go ahead even if the
                                // activity has already saved its state by the time the lookup
                                // returns.
                                fragmentTransaction.commitAllowingStateLoss();
                            }
                        });
                    }
                });
                break;
            case Constants.AD:
                // A new request on each bind, so a recycled ad row fetches another ad. Nothing
                // here sets the size or ad unit, so loadAd relies on those already set on the
                // dfp_ad view.
                PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
                        .build();
                ((AdViewHolder) viewHolder).adView.loadAd(adRequest);
                break;
        }
    }

    /**
     * Row 0 passes 0 % 6 == 0, so the position > 0 test is what keeps it a card. Rows 6, 12, 18
     * and on are ads.
     */
    @Override
    public int getItemViewType(int position) {
        if ((position % 6 == 0) && position > 0){
            return Constants.AD;
        } else {
            return Constants.CARD;
        }
    }

    /**
     * For example, 7 stations give 7 + 5/5 = 8 rows: row 6 is an ad and row 7 shows index 7 - 1 =
     * 6, the last station. With 6 stations, (6 - 2)/5 is 0, so no ad appears.
     */
    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows; otherwise one ad row follows each run of stations
        // after the first six, and none ends the list.
        return (model_retrieve_all_stations_arraylist == null||model_retrieve_all_stations_arraylist.isEmpty()) ? 0 : model_retrieve_all_stations_arraylist.size() + (model_retrieve_all_stations_arraylist.size() - 2) / 5;

    }
}
