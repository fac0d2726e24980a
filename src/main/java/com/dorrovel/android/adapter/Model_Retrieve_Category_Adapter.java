/*
 * Shows a list of entries, each leading to a station, as cards in a RecyclerView with one row per
 * entry. Each bind loads the entry's logo as a 150 by 150 center-cropped image with rounded
 * corners and sets its name and formatted name. Tapping the row's container starts an AppAsync
 * station-info lookup for the entry's seopath. The lookup's callback then adds the now-playing
 * text to the arguments and swaps StationDetailFragment into R.id.content. The Context passed in
 * must be the NavigationActivity whose fragment manager performs that swap.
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
import com.dorrovel.android.model.Model_Retrieve_Category;
import com.dorrovel.android.model.Model_Retrieve_Station_Info;
import com.dorrovel.android.ui.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;

public class Model_Retrieve_Category_Adapter extends RecyclerView.Adapter<Model_Retrieve_Category_Adapter.ViewHolder> {
    private Context mContext;
    /**
     * The caller's list object, set in the constructor. A null list gives zero rows in
     * getItemCount.
     */
    private ArrayList<Model_Retrieve_Category> model_retrieve_category_arraylist = new ArrayList<>();

    /**
     * Layout resource id inflated for every row. It must hold container_linear_layout and the card
     * views the holder looks up.
     */
    private Integer card_view;

    private TextView header;


    /**
     * The container is kept because it, not the card, receives the tap.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout container;
        private CardView card;
        private ImageView image;
        private TextView title;
        private TextView subtitle;

        public ViewHolder(View v) {
            super(v);
            container = (LinearLayout)v.findViewById(R.id.container_linear_layout);
            card = (CardView) v.findViewById(R.id.card_view);
            image = (ImageView) v.findViewById(R.id.card_image);
            title = (TextView) v.findViewById(R.id.card_title);
            subtitle = (TextView) v.findViewById(R.id.card_subtitle);
        }
    }

    public Model_Retrieve_Category_Adapter(Context context, ArrayList<Model_Retrieve_Category> model_retrieve_category_arraylist, Integer card_view) {
        this.mContext = context;
        this.model_retrieve_category_arraylist = model_retrieve_category_arraylist;
        this.card_view = card_view;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(card_view, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        final Model_Retrieve_Category model = model_retrieve_category_arraylist.get(position);
        // A new transformation is built on every bind. 10dp corners with oval off give a rounded
        // square rather than a circle.
        Transformation roundedTransformation = new RoundedTransformationBuilder()
                .cornerRadiusDp(10)
                .oval(false)
                .build();

        // centerCrop needs the resize before it. Picasso crops first and then applies the
        // transformation, so the rounding follows the 150 by 150 square.
        Picasso.with(mContext).load(model.logoImg).resize(150, 150).centerCrop().transform(roundedTransformation).into(viewHolder.image);
        viewHolder.title.setText(model.name);
        viewHolder.subtitle.setText(model.formattedName);

        // Each bind replaces the listener with one that captures this row's model, so recycled
        // rows open the right station.
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final StationDetailFragment stationDetailFragment = new StationDetailFragment();
                // Both the fragment and args are final so the async callback can still complete
                // them after onClick returns.
                final Bundle args = new Bundle();
                args.putString("SEOPATH", model.seopath);
                args.putString("NAME", model.name);
                // SECTION is Live here. The all-stations list sends Local, with the same other
                // keys.
                args.putString("SECTION", "Live");
                //setup for AppAsync
                ArrayList<String> args1 = new ArrayList<>();
                args1.add(Constants.RETRIEVE_STATION_INFO);
                args1.add(model.seopath);
                AppAsync appAsync = new AppAsync(mContext, args1);
                // The listener is set after execute() starts the task. Navigation happens only in
                // its callback.
                appAsync.execute();
                appAsync.setListener(new AppAsync.AppAsyncTaskListener() {
                    @Override
                    public void onPostExecuteConcluded(String result, ArrayList data) {
                        ArrayList<Model_Retrieve_Station_Info> stationInfoArray = new ArrayList<>();
                        // The data is added without a type check. A wrong element type, or an
                        // empty list at get(0), fails on the next line.
                        stationInfoArray.addAll(data);
                        // Uses the first entry's now-playing title when present, otherwise its
                        // station's formatted name.
                        if (stationInfoArray.get(0).nowPlaying != null) {
                            args.putString("NOWPLAYING", stationInfoArray.get(0).nowPlaying.title);
                        } else {
                            args.putString("NOWPLAYING", stationInfoArray.get(0).station.formattedName);
                        }
                        stationDetailFragment.setArguments(args);
                        FragmentTransaction fragmentTransaction = ((NavigationActivity) mContext).getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.content, stationDetailFragment);
                        fragmentTransaction.addToBackStack(null);
                        // commitAllowingStateLoss lets the swap happen even if the activity has
                        // saved its state while the lookup ran. The back stack entry has no name.
                        fragmentTransaction.commitAllowingStateLoss();
                    }
                });
            }
        });
    }



    @Override
    public int getItemCount() {
        // One row per entry, and zero rows for a null or empty list.
        return (model_retrieve_category_arraylist == null||model_retrieve_category_arraylist.isEmpty()) ? 0 : model_retrieve_category_arraylist.size();

    }
}
