/*
 * Lists live stations as rows with a rounded logo, the station name and its now-playing text, and
 * opens the station's detail screen on tap. Each row's data comes straight from one
 * Model_Retrieve_Live_Stations entry. A tap passes that entry's seopath, name and now-playing text
 * to StationDetailFragment with no further request, unlike the favorites path. The Context must be
 * a NavigationActivity because the tap handler casts it to get the fragment manager.
 */
package com.dorrovel.android.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrovel.android.R;
import com.dorrovel.android.activity.NavigationActivity;
import com.dorrovel.android.fragment.StationDetailFragment;
import com.dorrovel.android.model.Model_Retrieve_Live_Stations;
import com.dorrovel.android.ui.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;

public class Model_Retrieve_Live_Stations_Adapter
        extends RecyclerView.Adapter<Model_Retrieve_Live_Stations_Adapter.ViewHolder> {
    private Context mContext;
    private ArrayList<Model_Retrieve_Live_Stations> model_retrieve_live_stations_arraylist = new ArrayList<>();
    private TextView header;
    /**
     * Layout resource id inflated for every row; it must contain container_linear_layout,
     * card_image, card_title and card_subtitle.
     */
    private Integer card_view;

    public Model_Retrieve_Live_Stations_Adapter(Context context, ArrayList<Model_Retrieve_Live_Stations> model_retrieve_live_stations_arraylist,
                                                Integer card_view) {
        super();
        this.mContext = context;
        this.model_retrieve_live_stations_arraylist = model_retrieve_live_stations_arraylist;
        this.card_view = card_view;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(card_view, parent, false);
        return new ViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Final so the click listener reads the same entry that was bound at this position.
        final Model_Retrieve_Live_Stations model = model_retrieve_live_stations_arraylist.get(position);

        // Built again on each bind; it gives the logo 10dp rounded corners rather than an oval
        // crop.
        Transformation transformationRounded = new RoundedTransformationBuilder()
                .cornerRadiusDp(10)
                .oval(false)
                .build();

        // The image is resized to 150 by 150 pixels, centre-cropped, then rounded.
        Picasso.with(mContext).load(model.logoImg).resize(150, 150).centerCrop().transform(transformationRounded).into(holder.image);
        holder.title.setText(model.name);
        holder.subtitle.setText(model.nowplayingText);

        // The click target is the row's inner LinearLayout, not the whole item view.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StationDetailFragment stationDetailFragment = new StationDetailFragment();
                Bundle bundle = new Bundle();
                // Uses the same SEOPATH, NAME, NOWPLAYING and SECTION keys as the favorites
                // adapter's station path, with SECTION set to Live.
                bundle.putString("SEOPATH", model.seopath);
                bundle.putString("NAME", model.name);
                bundle.putString("NOWPLAYING", model.nowplayingText);
                bundle.putString("SECTION", "Live");

                stationDetailFragment.setArguments(bundle);
                FragmentManager fragmentManager = ((NavigationActivity) mContext).getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.content, stationDetailFragment);
                fragmentTransaction.addToBackStack(null);
                // A plain commit, so it throws if the activity has already saved its state.
                fragmentTransaction.commit();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields 0 rows.
        return model_retrieve_live_stations_arraylist != null && !model_retrieve_live_stations_arraylist.isEmpty() ? model_retrieve_live_stations_arraylist.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout container;
        private ImageView image;
        private TextView title;
        private TextView subtitle;

        public ViewHolder(View view) {
            super(view);
            container = (LinearLayout) view.findViewById(R.id.container_linear_layout);
            image = (ImageView) view.findViewById(R.id.card_image);
            title = (TextView) view.findViewById(R.id.card_title);
            subtitle = (TextView) view.findViewById(R.id.card_subtitle);
        }
    }
}
