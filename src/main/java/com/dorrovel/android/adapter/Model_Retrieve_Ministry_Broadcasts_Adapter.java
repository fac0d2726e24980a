/*
 * Binds the broadcasts of a ministry response to recycler rows and opens a station detail screen
 * when a row is tapped. Only the first Response in the supplied list is ever read: getItemCount
 * counts its broadcasts, and onBindViewHolder takes broadcasts[position] from it. A tap sends an
 * AppAsync request for the show's slug. When the listener fires, the first returned station info
 * supplies the now-playing text, and a StationDetailFragment replaces the content container. The
 * context must be a NavigationActivity, because the callback casts it to reach the fragment
 * manager.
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
import com.dorrovel.android.model.Model_Retrieve_Ministry;
import com.dorrovel.android.model.Model_Retrieve_Ministry_Broadcasts;
import com.dorrovel.android.model.Model_Retrieve_Station_Info;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Model_Retrieve_Ministry_Broadcasts_Adapter extends RecyclerView.Adapter<Model_Retrieve_Ministry_Broadcasts_Adapter.ViewHolder>{

    private TextView subtitle;

    private CardView card;

    private Context mContext;

    /**
     * Layout resource id inflated for every row in onCreateViewHolder. The parent is passed only
     * for layout parameters and not attached, since RecyclerView attaches rows itself.
     */
    private Integer card_view;

    private ArrayList<Model_Retrieve_Ministry.Response> model_retrieve_ministry_broadcasts_arraylist =
            new ArrayList<>();

    //Provide a suitable constructor
    public Model_Retrieve_Ministry_Broadcasts_Adapter (Context context,
                                                       ArrayList<Model_Retrieve_Ministry.Response>
                                                           model_retrieve_ministry_broadcasts_arraylist,
                                                       Integer card_view) {

        this.mContext = context;
        // The caller's list is kept by reference in place of the empty default. It may be null,
        // which getItemCount treats as zero rows.
        this.model_retrieve_ministry_broadcasts_arraylist = model_retrieve_ministry_broadcasts_arraylist;
        this.card_view = card_view;

    }

    //Provide a reference to the views for each data type
    //Complex data items may need more than one view per item and
    //provide access to all the views for a data item in a view holder

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView header;

        private TextView title;

        private ImageView image;

        /**
         * Whole-row container. Its click listener, not the image or text, starts the detail
         * request.
         */
        LinearLayout container;

        public ViewHolder (View view) {
            super (view);

            //get each element from our layout first

            container = (LinearLayout) view.findViewById (R.id.container_linear_layout);

            image = (ImageView) view.findViewById (R.id.card_image);

            header = (TextView) view.findViewById (R.id.card_title);

            title = (TextView) view.findViewById (R.id.card_subtitle);

        }

    }

    //create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
        //create a new view
        View view_constructor = LayoutInflater.from (parent.getContext())
                                              .inflate (card_view, parent, false);

        //wrap the view in the viewholder

        return new ViewHolder(view_constructor);

    }

    //replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder (final ViewHolder holder, final int position) {

        //get the element from our dataset of specified position

        final Model_Retrieve_Ministry_Broadcasts model =
                model_retrieve_ministry_broadcasts_arraylist.get(0)
                                                            .broadcasts.get(position);

        //replace the contents of the view with the element view

        Picasso.with (mContext)
               .load(model.show.hostImageThumbnail)
               .into (holder.image);

        // All three views are filled from the show of broadcasts[position] in the first Response.
        // Because holders are recycled, every bind overwrites the image and both texts and
        // replaces the click listener.
        holder.header.setText (model.show.lastBroadcastTitle);

        holder.title.setText (model.show.hostname);

        holder.container.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (final View view) {

                final StationDetailFragment stationDetailFragment = new StationDetailFragment();

                final Bundle args = new Bundle();

                // The slug is given to the fragment as SEOPATH and also sent below as the second
                // request element. NAME reuses the last broadcast title shown in the header.
                args.putString("SEOPATH", model.show.titleSlug);
                args.putString("NAME", model.show.lastBroadcastTitle);
                args.putString("SECTION", "On demand");

                // AppAsync receives a two-element list: the endpoint constant first, then the
                // slug, as in [RETRIEVE_MINISTRY, titleSlug].
                ArrayList<String> urls = new ArrayList<>();
                urls.add(Constants.RETRIEVE_MINISTRY);
                urls.add(model.show.titleSlug);

                final AppAsync asyncTask = new AppAsync(mContext, urls);

                asyncTask.execute();

                //noinspection unchecked
                asyncTask.setListener(new AppAsync.AppAsyncTaskListener() {

                    // Runs when the request completes. The raw result list is copied into a typed
                    // list and only its first element is read, so an empty result throws
                    // IndexOutOfBoundsException at the get(0) below.
                    @Override
                    public void onPostExecuteConcluded (String result, ArrayList model_arrayList) {

                        //noinspection unchecked
                        ArrayList<Model_Retrieve_Station_Info> model_retrieve_station_info_arrayList =
                                new ArrayList(model_arrayList);

                        if (model_retrieve_station_info_arrayList.get(0).nowPlaying != null) {
                            args.putString("NOWPLAYING", model_retrieve_station_info_arrayList.get(0).nowPlaying.title);
                        } else {
                            // When nothing is playing, a fixed placeholder text fills NOWPLAYING
                            // instead of any station field.
                            args.putString("NOWPLAYING", "No Current Broadcast");
                        }

                        // Arguments are attached only after NOWPLAYING has been set, so the
                        // fragment receives the full bundle in one step.
                        stationDetailFragment.setArguments(args);

                        FragmentTransaction transaction = ((NavigationActivity)mContext)
                                .getSupportFragmentManager()
                                .beginTransaction();

                        // replace removes whatever fragment occupies the content container.
                        // Nothing is added to the back stack, so Back does not bring this list
                        // back through the fragment manager.
                        transaction.replace(R.id.content, stationDetailFragment);

                        transaction.commitAllowingStateLoss();

                    }
                });

            }
        });

    }

    @Override
    public int getItemCount() {

        // A null or empty outer list yields zero rows, so onBindViewHolder never reads element 0.
        // For example, one Response holding 3 broadcasts gives 3 rows, at positions 0 to 2.
        if (model_retrieve_ministry_broadcasts_arraylist == null ||
                model_retrieve_ministry_broadcasts_arraylist.isEmpty()) {

            return 0;

        } else {

            return model_retrieve_ministry_broadcasts_arraylist.get(0)
                                                               .broadcasts.size();

        }

    }

}
