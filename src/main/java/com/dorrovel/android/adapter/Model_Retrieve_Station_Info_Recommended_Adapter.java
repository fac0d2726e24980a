/*
 * Shows the recommended stations attached to the first element of the list as cards with a logo, a
 * name and a description. Tapping a card requests that station's info by seopath through AppAsync.
 * When the answer arrives, it opens StationDetailFragment with the seopath, the name, a fixed
 * "Live" section and the now-playing title, added over R.id.content and put on the back stack.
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

import com.dorrovel.android.constant.Constants;
import com.dorrovel.android.R;
import com.dorrovel.android.activity.NavigationActivity;
import com.dorrovel.android.asynctask.AppAsync;
import com.dorrovel.android.fragment.StationDetailFragment;
import com.dorrovel.android.model.Model_Retrieve_Station_Info;
import com.dorrovel.android.model.Model_Retrieve_Station_Info_Recommended;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Model_Retrieve_Station_Info_Recommended_Adapter extends RecyclerView.Adapter<Model_Retrieve_Station_Info_Recommended_Adapter.ViewHolder> {

    private Context mContext;
    private CardView card;
    private TextView subtitle;
    private ArrayList<Model_Retrieve_Station_Info> model_recommended_arraylist = new ArrayList<>();
    /**
     * Layout resource id inflated for every card, chosen by the caller.
     */
    private Integer card_view;

    public Model_Retrieve_Station_Info_Recommended_Adapter(Context mContext, ArrayList<Model_Retrieve_Station_Info> model_recommended_arraylist, Integer card_view) {
        this.mContext = mContext;
        this.model_recommended_arraylist = model_recommended_arraylist;
        this.card_view = card_view;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(card_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // position indexes the recommended list of element 0. getItemCount returns that list's
        // size, which keeps it in range.
        final Model_Retrieve_Station_Info_Recommended model = model_recommended_arraylist.get(0).recommended.get(position);
        Picasso.with(mContext).load(model.logoImg).into(holder.image);
        holder.header.setText(model.name);
        holder.title.setText(model.description);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The fragment and its arguments are created before the request, so the result
                // listener can finish filling them in.
                final StationDetailFragment fragment = new StationDetailFragment();
                final Bundle args = new Bundle();
                args.putString("SEOPATH", model.seopath);
                args.putString("NAME", model.name);
                args.putString("SECTION", "Live");

                // The request arguments are the retrieve-station-info action followed by the
                // tapped station's seopath.
                ArrayList<String> params = new ArrayList<>();
                params.add(Constants.RETRIEVE_STATION_INFO);
                params.add(model.seopath);
                AppAsync asyncTask = new AppAsync(mContext, params);
                asyncTask.execute();
                asyncTask.setListener(new AppAsync.AppAsyncTaskListener() {
                    @Override
                    public void onPostExecuteConcluded(String result, ArrayList object) {
                        ArrayList<Model_Retrieve_Station_Info> modelArray = new ArrayList<>();
                        modelArray.addAll(object);
                        // When the station has no current broadcast, a fixed fallback text is put
                        // in NOWPLAYING. The fragment always receives a value.
                        if (modelArray.get(0).nowPlaying != null) {
                            args.putString("NOWPLAYING", modelArray.get(0).nowPlaying.title);
                        } else {
                            args.putString("NOWPLAYING", "No Current Broadcast");
                        }

                        // Open the detail view once the now-playing title is known
                        fragment.setArguments(args);
                        // The cast requires this adapter to be created with a NavigationActivity
                        // as its context.
                        final android.support.v4.app.FragmentManager fragmentManager = ((NavigationActivity) mContext).getSupportFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.add(R.id.content, fragment);
                        // Adding the transaction to the back stack lets the back button remove the
                        // detail view and show the list again.
                        transaction.addToBackStack("StationDetailFragmentTag");
                        // The answer may come after the activity has saved its state.
                        transaction.commitAllowingStateLoss();
                    }
                });
            }
        });

    }

    @Override
    public int getItemCount() {
        // With no station there are 0 cards. Otherwise there is one card per recommended entry of
        // element 0.
        if (!(model_recommended_arraylist == null || model_recommended_arraylist.isEmpty()))
            return model_recommended_arraylist.get(0).recommended.size();
        else {
            return 0;
        }
    }

    /**
     * The holder looks up its row's views and keeps them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView header, title;
        private ImageView image;
        LinearLayout container;

        public ViewHolder(View view) {
            super(view);
            container = (LinearLayout) view.findViewById(R.id.container_linear_layout);
            image = (ImageView) view.findViewById(R.id.card_image);
            header = (TextView) view.findViewById(R.id.card_title);
            title = (TextView) view.findViewById(R.id.card_subtitle);
        }
    }

}
