/*
 * Shows a user's favorites as cards in a RecyclerView and opens a detail screen when one is
 * tapped. All rows come from the favorites list inside the first Response of the list given to the
 * constructor, and getItemCount, binding and click handling all read that same nested list. A
 * favorite with favoriteType 1 is a station and any other value is a ministry; that choice picks
 * the image, the texts and the detail fragment. A tap starts an AppAsync request for fresh
 * details, and its listener completes the fragment's arguments and swaps the fragment into
 * R.id.content with a back-stack entry. The Context must be a NavigationActivity, since both tap
 * paths cast it to reach the fragment manager.
 */
package com.dorrovel.android.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrovel.android.constant.Constants;
import com.dorrovel.android.R;
import com.dorrovel.android.activity.NavigationActivity;
import com.dorrovel.android.asynctask.AppAsync;
import com.dorrovel.android.fragment.MinistriesDetailFragment;
import com.dorrovel.android.fragment.StationDetailFragment;
import com.dorrovel.android.model.Model_Favorites;
import com.dorrovel.android.model.Model_Retrieve_Ministry;
import com.dorrovel.android.model.Model_Retrieve_Station_Info;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Model_Retrieve_Favorites_Adapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for Picasso image loads and AppAsync, and cast to NavigationActivity for fragment
     * transactions.
     */
    private Context mContext;
    /**
     * Shared by binding and click handling; each assigns the current favorite here just before
     * reading it, so its value only holds right after that assignment.
     */
    private Model_Favorites model;
    /**
     * Only the first element is read; its favorites_arraylist holds the actual rows.
     */
    private ArrayList<Model_Favorites.Response> model_retrieve_favs = new ArrayList<>();
    /**
     * Empty-state view that getItemCount makes visible when there is no Response.
     */
    private LinearLayout noFavsLinLayout;
    /**
     * Layout resource id inflated for every card; it must contain card_view, card_image,
     * card_title and card_subtitle.
     */
    private Integer card_view;

    /**
     * Keeps the caller's list reference rather than a copy, replacing the empty list the field
     * starts with.
     */
    public Model_Retrieve_Favorites_Adapter(Context context, ArrayList<Model_Favorites.Response> model_retrieve_favs,
                                            Integer card_view, LinearLayout noFavsLinLayout) {
        super();
        this.mContext = context;
        this.model_retrieve_favs = model_retrieve_favs;
        this.card_view = card_view;
        this.noFavsLinLayout = noFavsLinLayout;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false so the RecyclerView attaches the view itself while the
        // parent still supplies layout params.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(card_view, parent, false);
        return new FavoritesViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        // The position indexes the nested favorites list of the first Response, not the outer
        // list.
        model = model_retrieve_favs.get(0).favorites_arraylist.get(position);
        FavoritesViewHolder holder = (FavoritesViewHolder) viewHolder;
        // Type 1 reads favoriteStation and every other type reads favoriteMinistry, so the
        // matching object must be non-null for each item.
        if (model.favoriteType == 1) {
            // Picasso scales the image to 195 by 195 pixels and crops the centre to fill that
            // size.
            Picasso.with(mContext).load(model.favoriteStation.logoImg).resize(195, 195).centerCrop().into(holder.image);
            holder.title.setText(model.favoriteStation.formattedName);
            holder.subtitle.setText(model.favoriteStation.description);
        } else {
            Picasso.with(mContext).load(model.favoriteMinistry.hostImageUrl).resize(195, 195).centerCrop().into(holder.image);
            holder.title.setText(model.favoriteMinistry.showtitle);
            holder.subtitle.setText(model.favoriteMinistry.hostname);
        }

        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the item through getAdapterPosition at tap time, because the position
                // passed to onBindViewHolder may be stale once items move.
                model = model_retrieve_favs.get(0).favorites_arraylist.get(viewHolder.getAdapterPosition());

                // Final so the async listener can add the now-playing entry before the bundle
                // becomes the fragment's arguments.
                final Bundle bundle = new Bundle();
                if (model.favoriteType == 1) {
                    final StationDetailFragment stationDetailFragment = new StationDetailFragment();
                    bundle.putString("SEOPATH", model.favoriteStation.seoPath);
                    bundle.putString("NAME", model.favoriteStation.name);
                    bundle.putString("SECTION", "Favorites");

                    // AppAsync takes a request list with the action constant first and the
                    // station's seoPath as its parameter.
                    ArrayList<String> list = new ArrayList<>();
                    list.add(Constants.RETRIEVE_STATION_INFO);
                    list.add(model.favoriteStation.seoPath);
                    AppAsync asyncTask = new AppAsync(mContext, list);
                    asyncTask.execute();

                    asyncTask.setListener(new AppAsync.AppAsyncTaskListener() {
                        @Override
                        public void onPostExecuteConcluded(String result, ArrayList resultsString) {
                            ArrayList<Model_Retrieve_Station_Info> model_retrieve_station_info_arraylist = new ArrayList<>();
                            model_retrieve_station_info_arraylist.addAll(resultsString);

                            // Falls back to the station's formattedName when nothing is playing,
                            // so NOWPLAYING is set either way.
                            if (model_retrieve_station_info_arraylist.get(0).nowPlaying != null) {
                                bundle.putString("NOWPLAYING", model_retrieve_station_info_arraylist.get(0).nowPlaying.title);
                            } else {
                                bundle.putString("NOWPLAYING", model_retrieve_station_info_arraylist.get(0).station.formattedName);
                            }

                            stationDetailFragment.setArguments(bundle);
                            FragmentManager fragmentManager = ((NavigationActivity) mContext).getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.content, stationDetailFragment);
                            fragmentTransaction.addToBackStack(null);
                            // Allows the commit after the activity has saved its state, since this
                            // callback arrives asynchronously; such a transaction can be lost if
                            // the activity is later restored.
                            fragmentTransaction.commitAllowingStateLoss();
                        }
                    });
                } else {
                    final MinistriesDetailFragment ministriesDetailFragment = new MinistriesDetailFragment();

                    // SLUG is also the request parameter below, while TITLESLUG is only passed on
                    // to the fragment.
                    bundle.putString("SLUG", model.favoriteMinistry.slug);
                    bundle.putString("TITLESLUG", model.favoriteMinistry.titleSlug);
                    bundle.putString("SECTION", "Favorites");

                    ArrayList<String> list = new ArrayList<>();
                    list.add(Constants.RETRIEVE_MINISTRY);
                    list.add(model.favoriteMinistry.slug);
                    AppAsync asyncTask = new AppAsync(mContext, list);
                    asyncTask.execute();

                    asyncTask.setListener(new AppAsync.AppAsyncTaskListener() {
                        @Override
                        public void onPostExecuteConcluded(String result, ArrayList resultsString) {
                            ArrayList<Model_Retrieve_Ministry.Response> model_retrieve_ministry_arraylist = new ArrayList<>();
                            model_retrieve_ministry_arraylist.addAll(resultsString);
                            // Takes the show's last broadcast title from the first returned
                            // ministry response.
                            bundle.putString("NOWPLAYINGTITLE", model_retrieve_ministry_arraylist.get(0).ministry.show.lastBroadcastTitle);

                            ministriesDetailFragment.setArguments(bundle);
                            FragmentManager fragmentManager = ((NavigationActivity) mContext).getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = (FragmentTransaction) fragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.content, ministriesDetailFragment);
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commitAllowingStateLoss();
                        }
                    });
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Stays 0 when the list is null or empty.
        int arrayListSize = 0;
        if (model_retrieve_favs != null && !model_retrieve_favs.isEmpty()) {
            // Counts favorites in the first Response only, matching how onBindViewHolder indexes.
            arrayListSize = model_retrieve_favs.get(0).favorites_arraylist.size();
        } else {
            // Only shows the empty view; nothing in this adapter hides it again once data arrives.
            noFavsLinLayout.setVisibility(View.VISIBLE);
        }
        return arrayListSize;
    }

    /**
     * Looks up the card's child views and keeps them, for onBindViewHolder to fill.
     */
    public class FavoritesViewHolder extends RecyclerView.ViewHolder {
        private CardView card;
        private ImageView image;
        private TextView title;
        private TextView subtitle;

        public FavoritesViewHolder(View view) {
            super(view);
            card = (CardView) view.findViewById(R.id.card_view);
            image = (ImageView) view.findViewById(R.id.card_image);
            title = (TextView) view.findViewById(R.id.card_title);
            subtitle = (TextView) view.findViewById(R.id.card_subtitle);
        }

    }
}
