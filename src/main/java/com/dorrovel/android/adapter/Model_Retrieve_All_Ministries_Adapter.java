/*
 * Lists ministries as cards in a RecyclerView and puts a medium-rectangle ad row after every six
 * rows. getItemViewType picks the row type from the position alone. onCreateViewHolder inflates
 * either the caller's card layout or design_ad_card to match it. onBindViewHolder maps a row back
 * to a list index by subtracting the ad rows above it, and getItemCount has to agree with that
 * mapping so the last row lands on the last entry. A tapped card opens MinistriesDetailFragment
 * through the NavigationActivity passed in as the Context.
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
import com.dorrovel.android.model.Model_Retrieve_All_Ministries;
import com.dorrovel.android.util.AdGenerator;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Model_Retrieve_All_Ministries_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * The caller's list object itself, set in the constructor. It may be null, which getItemCount
     * turns into zero rows.
     */
    private ArrayList<Model_Retrieve_All_Ministries> model_retrieve_all_ministries_arraylist = new ArrayList<>();

    /**
     * Layout resource id used only for card rows. Ad rows always use design_ad_card.
     */
    private Integer card_view;

    private TextView header;

    /**
     * A shared field that every ad bind overwrites, so it holds only the generator made for the
     * most recently bound ad row.
     */
    private AdGenerator adGenerator;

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

    public class AdViewHolder extends RecyclerView.ViewHolder {
        private PublisherAdView adView;

        public AdViewHolder(View v) {
            super(v);
            adView = (PublisherAdView) v.findViewById(R.id.dfp_ad);
        }
    }

    public Model_Retrieve_All_Ministries_Adapter(Context context, ArrayList<Model_Retrieve_All_Ministries> model_retrieve_all_ministries_arraylist, Integer card_view) {
        this.mContext = context;
        this.model_retrieve_all_ministries_arraylist = model_retrieve_all_ministries_arraylist;
        this.card_view = card_view;
    }

    /**
     * View-type codes that getItemViewType returns and the two other callbacks switch on. Their
     * values only need to differ.
     */
    public static class Constants {
        public static final int CARD = 1;
        public static final int AD = 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // getItemViewType returns only CARD or AD, so the final null return is never reached.
        switch (viewType){
            case Constants.CARD:
                View v1 = LayoutInflater.from(parent.getContext())
                        .inflate(card_view, parent, false);
                return new Model_Retrieve_All_Ministries_Adapter.ViewHolder(v1);
            case Constants.AD:
                // design_ad_card must hold a PublisherAdView with the id dfp_ad for AdViewHolder
                // to find.
                View v2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.design_ad_card, parent, false);
                return new Model_Retrieve_All_Ministries_Adapter.AdViewHolder(v2);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Each ad row before this position shifts the ministries by one, so none is hidden.
        final Model_Retrieve_All_Ministries model = model_retrieve_all_ministries_arraylist.get(position - position / 6);
        // The model above is also read for ad rows. For an ad at row p, p - p/6 is the entry just
        // before it, so the index stays in range: row 12 reads index 10, the same entry as row 11.
        switch (getItemViewType(position)){
            case Constants.CARD:
                ViewHolder holder = (ViewHolder) viewHolder;
                // The image is loaded without a resize, so the ImageView's own scaling decides how
                // it fits.
                Picasso.with(mContext).load(model.hostImageUrl).into(holder.image);
                holder.title.setText(model.title);
                holder.subtitle.setText(model.hostname);

                // A new listener on each bind captures this row's model, so a recycled card opens
                // the entry it currently shows.
                holder.card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MinistriesDetailFragment fragment = new MinistriesDetailFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("SLUG", model.slug);
                        bundle.putString("NOWPLAYINGTITLE", model.title);
                        bundle.putString("SECTION", "On Demand");
                        fragment.setArguments(bundle);
                        // mContext must be a NavigationActivity, or this cast throws. The back
                        // stack entry lets Back return to the list.
                        FragmentTransaction transaction = ((NavigationActivity) mContext).getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.content, fragment);
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }
                });

                break;
            case Constants.AD:
                // Each bind of an ad row builds a new medium-rectangle ad and puts it in place of
                // any earlier one in the layout's dfp_ad view.
                adGenerator = new AdGenerator(mContext, AdSize.MEDIUM_RECTANGLE);
                PublisherAdView temp = adGenerator.insertPublisherAd();
                ((AdViewHolder) viewHolder).adView.removeAllViews();
                ((AdViewHolder) viewHolder).adView.addView(temp);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 6, 12, 18 and so on show an ad between two entries. Position 0 passes the
        // modulo test, so the second check is what keeps it a card.
        if ((position % 6 == 0) && position > 0){
            return Constants.AD;
        } else {
            return Constants.CARD;
        }
    }

    /**
     * For example, 12 entries give 12 + 10/5 = 14 rows: ads at rows 6 and 12, and row 13 reads
     * entry 13 - 13/6 = 11, the last one. With one entry, (1 - 2)/5 truncates toward zero to 0, so
     * the count never goes below the list size.
     */
    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, which also means no ads; otherwise one ad row
        // follows each run of ministries after the first six, and none ends the list.
        return (model_retrieve_all_ministries_arraylist == null||model_retrieve_all_ministries_arraylist.isEmpty()) ? 0 : model_retrieve_all_ministries_arraylist.size() + (model_retrieve_all_ministries_arraylist.size() - 2) / 5;

    }
}
