/*
 * Shows a list of featured ministries as cards in a RecyclerView, with one card per list entry and
 * no other row type. The constructor takes the list and a layout resource id. onCreateViewHolder
 * inflates that layout for every row, and the ViewHolder finds the card, the image and two text
 * views inside it. onBindViewHolder fills those views from the entry at the same position and sets
 * the card so a tap opens MinistriesDetailFragment for that entry. The Context passed in loads the
 * images and, on a tap, serves as the NavigationActivity whose fragment manager swaps the detail
 * screen into R.id.content.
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
import android.widget.TextView;

import com.dorrovel.android.R;
import com.dorrovel.android.activity.NavigationActivity;
import com.dorrovel.android.fragment.MinistriesDetailFragment;
import com.dorrovel.android.model.Model_Retrieve_All_Featured_Ministries;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Model_Retrieve_All_Featured_Ministries_Adapter extends RecyclerView.Adapter<Model_Retrieve_All_Featured_Ministries_Adapter.ViewHolder> {
    private Context mContext;
    /**
     * Holds the caller's own list object, which replaces this empty list in the constructor. It
     * may end up null, and getItemCount reads that as no rows.
     */
    private ArrayList<Model_Retrieve_All_Featured_Ministries> model_retrieve_all_featured_ministries_arraylist = new ArrayList<>();

    /**
     * Layout resource id inflated for every row. It needs views with the ids card_view,
     * card_image, card_title and card_subtitle, or the holder's fields stay null.
     */
    private Integer card_view;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private CardView card;
        private ImageView image;
        private TextView title;
        private TextView subtitle;

        public ViewHolder(View v) {
            super(v);
            card = (CardView) v.findViewById(R.id.card_view);
            image = (ImageView) v.findViewById(R.id.card_image);
            title = (TextView) v.findViewById(R.id.card_title);
            subtitle = (TextView) v.findViewById(R.id.card_subtitle);
        }
    }

    public Model_Retrieve_All_Featured_Ministries_Adapter(Context context, ArrayList<Model_Retrieve_All_Featured_Ministries> model_retrieve_all_featured_ministries_arraylist, Integer card_view) {
        this.mContext = context;
        this.model_retrieve_all_featured_ministries_arraylist = model_retrieve_all_featured_ministries_arraylist;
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
        final Model_Retrieve_All_Featured_Ministries model = model_retrieve_all_featured_ministries_arraylist.get(position);

        // Picasso loads the host image off the main thread. Its centerCrop needs the 195 by 195
        // resize before it, and it fills that square by trimming the longer side.
        Picasso.with(mContext).load(model.hostImageUrl).resize(195, 195).centerCrop().into(viewHolder.image);
        viewHolder.title.setText(model.hostname);
        viewHolder.subtitle.setText(model.showtitle);

        // Each bind puts in a new listener that captures this position's model, so a recycled card
        // always opens the entry it now shows.
        viewHolder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MinistriesDetailFragment fragment = new MinistriesDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putString("SLUG", model.slug);
                // NOWPLAYINGTITLE takes model.title, which is neither the host name nor the show
                // title shown on the card.
                bundle.putString("NOWPLAYINGTITLE", model.title);
                bundle.putString("SECTION", "On Demand");
                fragment.setArguments(bundle);
                // mContext must be a NavigationActivity, or this cast throws on the tap.
                // addToBackStack lets Back return to this list.
                FragmentTransaction transaction = ((NavigationActivity) mContext).getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per entry. A null or empty list gives zero rows, so the list is never indexed in
        // that case.
        return (model_retrieve_all_featured_ministries_arraylist == null||model_retrieve_all_featured_ministries_arraylist.isEmpty()) ? 0 : model_retrieve_all_featured_ministries_arraylist.size();

    }
}
