/*
 * Renders search results as recycler rows with rounded thumbnails and opens a station detail
 * screen for the tapped result. Only the first Model_Retrieve_Search in the list is read, both for
 * the row count and for each row's data. A tap fetches station info through AppAsync for the
 * result's seopath. When the listener fires, the first returned record supplies the now-playing
 * text, and a StationDetailFragment replaces the content container. The context must be a
 * NavigationActivity for the cast in the callback.
 */
package com.dorrovel.android.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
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
import com.dorrovel.android.model.Model_Retrieve_Search;
import com.dorrovel.android.model.Model_Retrieve_Station_Info;
import com.dorrovel.android.ui.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;

public class Model_Retrieve_Search_Adapter
        extends RecyclerView.Adapter<Model_Retrieve_Search_Adapter.ViewHolder> {

    private Context mContext;

    /**
     * Layout resource id inflated for each row.
     */
    private Integer view;

    private ArrayList<Model_Retrieve_Search> search_arraylist = new ArrayList<>();

    //Provide a suitable constructor
    public Model_Retrieve_Search_Adapter (Context context,
                                          ArrayList<Model_Retrieve_Search> search_arrayList,
                                          Integer view) {

        //pass in the values
        this.mContext = context;
        // Kept by reference. A null list gives zero rows.
        this.search_arraylist = search_arrayList;
        this.view = view;

    }

    //Provide a reference to the views for each data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * The row layout must define content_container, image, title and subtitle. findViewById
         * returns null for a missing id, and the first call on that view in onBindViewHolder then
         * throws.
         */
        private LinearLayout linearLayout;

        private ImageView image;

        private TextView name;

        private TextView description;

        public ViewHolder (View view) {
            super (view);

            //get each element from our xml first
            linearLayout = (LinearLayout) view.findViewById (R.id.content_container);
            image = (ImageView) view.findViewById (R.id.image);
            name = (TextView) view.findViewById (R.id.title);
            description = (TextView) view.findViewById (R.id.subtitle);

        }

    }

    //create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {

        //create a new view
        View view_constructor = LayoutInflater.from (parent.getContext())
                .inflate (view, parent, false);

        //wrap the view in the ViewHolder
        return new ViewHolder (view_constructor);

    }

    //replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder (final ViewHolder holder, final int position) {

        //get element from the dataset of specified position
        final Model_Retrieve_Search model = search_arraylist.get (0);

        //replace the contents of a view with that element
        Transformation transformation =
                new RoundedTransformationBuilder().cornerRadiusDp (100)
                                                  .oval (false)
                                                  .build();

        // A new rounded transformation is built on every bind. The image is resized to 195 by 195
        // pixels and center-cropped before the transformation runs. With oval false, the 100dp
        // radius rounds the corners rather than forcing an ellipse.
        Picasso.with (mContext)
                .load (model.search_results_model_arrayList.get (position).imageUrl)
                .resize (195, 195).centerCrop()
                .transform (transformation)
                .into (holder.image);

        // Name and description are read from the result at position in the first search object's
        // result list.
        holder.name.setText (model.search_results_model_arrayList.get (position).name);
        holder.description.setText (model.search_results_model_arrayList.get (position).description);

        holder.linearLayout.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View view) {

                final StationDetailFragment stationDetailFragment = new StationDetailFragment();

                final Bundle args = new Bundle();

                // The click uses the position captured when the row was bound, so it keeps
                // referring to that index even if the list changes before the tap.
                args.putString ("SEOPATH", model.search_results_model_arrayList.get (position)
                        .seopath);
                args.putString ("NAME", model.search_results_model_arrayList.get (position).name);
                args.putString ("SECTION", "Search");

                ArrayList<String> urls = new ArrayList<>();
                // The request list is the station-info endpoint constant followed by the result's
                // seopath.
                urls.add (Constants.RETRIEVE_STATION_INFO);
                urls.add (model.search_results_model_arrayList.get (position).seopath);

                final AppAsync asyncTask = new AppAsync (mContext, urls);
                asyncTask.execute();

                //noinspection unchecked
                asyncTask.setListener (new AppAsync.AppAsyncTaskListener () {

                    @Override
                    public void onPostExecuteConcluded (String result, ArrayList model_arrayList) {

                        //noinspection unchecked
                        ArrayList<Model_Retrieve_Station_Info> model_retrieve_station_info_arrayList =
                                new ArrayList<>();

                        // The raw result is copied into a typed list. Only element 0 is read
                        // below, so an empty result throws IndexOutOfBoundsException.
                        model_retrieve_station_info_arrayList.addAll (model_arrayList);

                        if (model_retrieve_station_info_arrayList.get (0).nowPlaying != null) {
                            args.putString ("NOWPLAYING", model_retrieve_station_info_arrayList.get (0).nowPlaying.title);
                        } else {
                            // When nothing is playing, NOWPLAYING falls back to the station's
                            // formatted name.
                            args.putString ("NOWPLAYING", model_retrieve_station_info_arrayList.get (0).station.formattedName);
                        }

                        stationDetailFragment.setArguments (args);

                        FragmentTransaction transaction = ((NavigationActivity) mContext)
                                .getSupportFragmentManager()
                                .beginTransaction();

                        // replace drops the current content fragment. No back stack entry is
                        // recorded here.
                        transaction.replace (R.id.content, stationDetailFragment);

                        // The result may arrive after the activity has saved its state, where a
                        // plain commit throws IllegalStateException.
                        transaction.commitAllowingStateLoss();

                    }
                });

            }
        });

    }

    @Override
    public int getItemCount() {

        // A null or empty list gives zero rows. For example, one search object with 4 results
        // yields positions 0 to 3.
        if (search_arraylist == null || search_arraylist.isEmpty()) {

            return 0;

        } else {

            return search_arraylist.get (0).search_results_model_arrayList.size();

        }

    }

}
