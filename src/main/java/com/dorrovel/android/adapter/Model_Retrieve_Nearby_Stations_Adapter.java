/*
 * Shows the stations of a nearby-stations result as recycler rows and opens a station detail
 * screen for the tapped one. Only the first Model_Object in the list is read: getItemCount counts
 * its stations_arraylist, and onBindViewHolder fills row position from that same list. A tap
 * builds fragment arguments from the station at the holder's current adapter position and fetches
 * that station's info through AppAsync. On completion it adds the detail fragment over the content
 * container with a back stack entry. The context must be a NavigationActivity, because the
 * callback casts it.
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
import com.dorrovel.android.model.Model_Object;
import com.dorrovel.android.model.Model_Retrieve_Station_Info;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Model_Retrieve_Nearby_Stations_Adapter
        extends RecyclerView.Adapter<Model_Retrieve_Nearby_Stations_Adapter.ViewHolder> {

    private Context mContext;

    /**
     * Layout resource id inflated per row. The parent supplies layout parameters, but RecyclerView
     * attaches the row itself.
     */
    private Integer card_view;

    private ArrayList<Model_Object> model_retrieve_nearby_stations_arraylist = new ArrayList<>();

    //Provide a suitable constructor
    public Model_Retrieve_Nearby_Stations_Adapter (Context context,
                                                   ArrayList<Model_Object>
                                                       model_retrieve_nearby_stations_arraylist,
                                                   Integer view) {

        //pass in the values

        this.mContext = context;
        // Stored by reference. A null list is allowed and gives zero rows in getItemCount.
        this.model_retrieve_nearby_stations_arraylist = model_retrieve_nearby_stations_arraylist;
        this.card_view = view;

    }

    //Provide a reference to the views for each data type
    //Complex data items may need more than one view per item and provide
    //access to all the views for a data item in a view holder

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private TextView subtitle;

        private ImageView image;

        /**
         * Row container whose click listener starts the station info request.
         */
        private LinearLayout container;

        public ViewHolder (View view) {
            super (view);

            //get each element from our xml first

            container = (LinearLayout) view.findViewById (R.id.container_linear_layout);

            image = (ImageView) view.findViewById (R.id.card_image);
            title = (TextView) view.findViewById (R.id.card_title);
            subtitle = (TextView) view.findViewById (R.id.card_subtitle);

        }

    }

    //create new views (invoked by the layout manager)
    @Override
    public Model_Retrieve_Nearby_Stations_Adapter.ViewHolder
    onCreateViewHolder (ViewGroup parent, int viewType) {

        //create a new view

        View view_constructor = LayoutInflater
                .from (parent.getContext())
                .inflate (card_view, parent, false);

        //wrap the view in the ViewHolder

        return new ViewHolder (view_constructor);

    }

    //replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder (final ViewHolder viewHolder, final int position) {

        //get element from our dataset of specified position
        final Model_Object model =
                model_retrieve_nearby_stations_arraylist.get(0);

        //replace the contents of the view with the element view

        Picasso.with (mContext)
               .load (model.stations_arraylist.get (position).logoImg)
               .into (viewHolder.image);
        // Title and subtitle come from the station at position in the first Model_Object's list.
        // Picasso loads logoImg asynchronously into the recycled ImageView.
        viewHolder.title.setText (model.stations_arraylist.get (position).formattedName);
        viewHolder.subtitle.setText (model.stations_arraylist.get (position).description);
        viewHolder.container.setOnClickListener (new View.OnClickListener () {
            @SuppressWarnings ("unchecked")
            @Override
            public void onClick (final View view) {

                final StationDetailFragment stationDetailFragment = new StationDetailFragment ();

                final Bundle args = new Bundle();

                // getAdapterPosition is read when the row is clicked, not captured at bind time.
                // If rows have moved since binding, the station now at that position is used. It
                // is read separately for SEOPATH, NAME and the request slug.
                args.putString ("SEOPATH", model.stations_arraylist.get (viewHolder.getAdapterPosition())
                                                                   .seopath);
                args.putString ("NAME", model.stations_arraylist.get (viewHolder.getAdapterPosition())
                                                                .name);
                args.putString ("SECTION", "Local Radio");

                ArrayList<String> urls = new ArrayList<>();
                // The request list is the station-info endpoint constant followed by the station's
                // seopath.
                urls.add (Constants.RETRIEVE_STATION_INFO);
                urls.add (model.stations_arraylist.get (viewHolder.getAdapterPosition())
                                                  .seopath);

                final AppAsync asyncTask = new AppAsync (mContext, urls);

                asyncTask.execute ();

                asyncTask.setListener (new AppAsync.AppAsyncTaskListener () {

                    @SuppressWarnings("unchecked")
                    @Override
                    public void onPostExecuteConcluded (String result, ArrayList model_arrayList) {

                        // The raw listener list is copied into a typed list with addAll. Its
                        // elements are assumed to be Model_Retrieve_Station_Info, and a different
                        // type fails with ClassCastException when get(0) is used.
                        ArrayList<Model_Retrieve_Station_Info> model_retrieve_station_info_arrayList
                                = new ArrayList ();

                        model_retrieve_station_info_arrayList.addAll (model_arrayList);

                        if (model_retrieve_station_info_arrayList.get (0).nowPlaying != null) {

                            args.putString ("NOWPLAYING", model_retrieve_station_info_arrayList.get (0).nowPlaying.title);

                        } else {

                            // With nothing playing, NOWPLAYING falls back to the station's
                            // formatted name from the same response.
                            args.putString ("NOWPLAYING", model_retrieve_station_info_arrayList.get (0).station.formattedName);

                        }

                        stationDetailFragment.setArguments (args);

                        FragmentTransaction transaction = ((NavigationActivity) mContext)
                                .getSupportFragmentManager().beginTransaction();

                        // add keeps the current fragment underneath the detail fragment. Combined
                        // with addToBackStack, Back pops the detail fragment and reveals this list
                        // again.
                        transaction.add (R.id.content, stationDetailFragment);

                        // The entry's name lets popBackStack with this tag unwind to just before
                        // this transaction.
                        transaction.addToBackStack ("NearbyStationsTag");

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

        // A null or empty outer list gives zero rows, so binding never reads element 0. For
        // example, one Model_Object with 5 stations yields positions 0 to 4.
        if (model_retrieve_nearby_stations_arraylist == null ||
                model_retrieve_nearby_stations_arraylist.isEmpty()) {

            return 0;

        } else {

            return model_retrieve_nearby_stations_arraylist.get (0).stations_arraylist.size();

        }

    }

}
