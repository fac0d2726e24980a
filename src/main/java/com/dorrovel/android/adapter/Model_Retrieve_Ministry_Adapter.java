/*
 * Renders a ministry page in one of three layouts, chosen for all rows by the layoutposition
 * passed to the constructor: 1 shows a single header with play, favorite and share buttons, 2
 * shows a single offer card, and 3 lists the broadcasts held by the first response in the list.
 * The header and offer holders write their views into adapter fields, so onBindViewHolder depends
 * on onCreateViewHolder having run for that mode first. Play fires a media broadcast intent
 * through SendBroadcast. Favorite changes are sent through AppAsync and mirrored into DBHandler
 * only after the server reports success.
 */
package com.dorrovel.android.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrovel.android.constant.Constants;
import com.dorrovel.android.DBHandler;
import com.dorrovel.android.R;
import com.dorrovel.android.activity.NavigationActivity;
import com.dorrovel.android.activity.WebViewActivity;
import com.dorrovel.android.asynctask.AppAsync;
import com.dorrovel.android.fragment.MinistriesDetailFragment;
import com.dorrovel.android.model.Model_Favorites;
import com.dorrovel.android.model.Model_Retrieve_Ministry;
import com.dorrovel.android.model.Model_Retrieve_Ministry_Broadcasts;
import com.dorrovel.android.ui.RoundedTransformationBuilder;
import com.dorrovel.android.util.Datastore;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;

/**
 * {@link Model_Retrieve_Ministry_Adapter} is an {@link RecyclerView.Adapter} that can provide layouts for the list
 * of {@link Model_Retrieve_Ministry.Response} objects.
 */
public class Model_Retrieve_Ministry_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Request code handed to startActivityForResult when the app-invite intent is launched, so the
     * hosting activity's onActivityResult receives it with this value.
     */
    private static final int REQUEST_INVITE = 0;
    /**
     * The constructor replaces this with the caller's list reference. Modes 1 and 2 read the entry
     * at the bound position, which is always 0 because getItemCount returns 1; mode 3 reads the
     * broadcasts of entry 0.
     */
    private ArrayList<Model_Retrieve_Ministry.Response> model_retrieve_ministry_arraylist = new ArrayList<>();
    private Context mContext;
    /**
     * Selects the mode (1, 2 or 3) for every row; viewType is not consulted, so all rows of one
     * adapter share a layout.
     */
    private Integer layoutposition;
    /**
     * Layout resource id inflated for every holder, whatever the mode.
     */
    private Integer card_view;
    /**
     * When audiofile is non-null, the play button streams it with nowPlayingtitle as its title
     * instead of the episode's own file and show title.
     */
    private String audiofile;
    private String nowPlayingtitle;
    private PublisherAdView adView;
    /**
     * Header views for mode 1, assigned in MinistryDetailsViewHolder and read by the mode 1 bind
     * and its listeners.
     */
    private ImageView banner_image;
    private Button sharebutton;
    private Button playbutton;
    private ImageView followMinistryImage;
    private TextView follow_ministry_name;
    private TextView follow_ministry_desc;
    private Button favorite;

    /**
     * Offer card views for mode 2, assigned in OfferDetailsViewHolder.
     */
    private CardView card;
    private LinearLayout linearLayout;
    private ImageView image;
    private TextView title;
    private TextView subtitle;
    private Button offerbutton;
    /**
     * Both are created anew on each mode 1 bind and then used by the click listeners attached
     * during that bind.
     */
    private DBHandler dbHandler;
    private Datastore mDatastore;
    /**
     * Reassigned for the confirmation prompt and again for each result message.
     */
    private Snackbar mySnackbar;

    /**
     * Shared by binds and listeners; listeners read this field when clicked, not when attached, so
     * they act on whichever ministry was bound last, which in modes 1 and 2 is the single row.
     */
    Model_Retrieve_Ministry model;
    /**
     * Overwritten on every mode 3 bind, so the row click listener re-reads the entry for its own
     * position before using it.
     */
    Model_Retrieve_Ministry_Broadcasts model_broadcasts;


    /**
     * Stores the arguments as given; nothing is loaded until RecyclerView asks for holders and
     * bindings.
     */
    public Model_Retrieve_Ministry_Adapter(Context context, ArrayList<Model_Retrieve_Ministry.Response> model_retrieve_ministry_arraylist, Integer card_view, Integer layoutposition, String audiofile, String nowPlayingTitle) {
        this.mContext = context;
        this.model_retrieve_ministry_arraylist = model_retrieve_ministry_arraylist;
        this.card_view = card_view;
        this.layoutposition = layoutposition;
        this.audiofile = audiofile;
        this.nowPlayingtitle = nowPlayingTitle;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {


        // Every mode inflates the same card_view layout but wraps it in a different holder; any
        // layoutposition other than 1, 2 or 3 leaves the switch and null is returned.
        switch (layoutposition) {
            case 1:
                View view1 = LayoutInflater.from(viewGroup.getContext()).inflate(card_view, viewGroup, false);
                return new MinistryDetailsViewHolder(view1);
            case 2:
                View view2 = LayoutInflater.from(viewGroup.getContext()).inflate(card_view, viewGroup, false);
                return new OfferDetailsViewHolder(view2);
            case 3:
                View view3 = LayoutInflater.from(viewGroup.getContext()).inflate(card_view, viewGroup, false);
                return new BroadcastDetailsViewHolder(view3);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

        switch (layoutposition) {
            case 1:
                // position is 0 here, since mode 1 reports one item.
                model = model_retrieve_ministry_arraylist.get(position).ministry;

                mDatastore = new Datastore(mContext);
                dbHandler = new DBHandler(mContext);

                // The banner is scaled to the ImageView's measured size and center-cropped.
                Picasso.with(mContext)
                        .load(model.show.hostImageUrl)
                        .fit()
                        .centerCrop()
                        .into(banner_image);

                //Rounded Square Picture to Image View using Picasso
                Transformation transformation = new RoundedTransformationBuilder()
                        .cornerRadiusDp(70)
                        .oval(false)
                        .build();
                // The thumbnail is resized to 195 by 195 pixels, cropped, then given 70dp rounded
                // corners instead of an oval mask.
                Picasso.with(mContext).load(model.show.hostImageThumbnailUrl).resize(195, 195).centerCrop().transform(transformation).

                        into(followMinistryImage);
                follow_ministry_name.setText(model.show.hostname);
                follow_ministry_desc.setText(model.show.showtitle);

                // The favorited look is applied only when logged in and the slug is stored
                // locally; there is no else branch, so otherwise the button keeps its inflated
                // text and color.
                if (mDatastore.isLoggedIn()) {
                    if (dbHandler.isFavorited(String.valueOf(model.show.slug))){
                        favorite.setText(R.string.favorited);
                        favorite.setBackgroundColor(mContext.getColor(R.color.secondary_text));
                    }
                }

                playbutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The list carries the operation constant first and the episode id as a
                        // string second; AppAsync receives it with the context.
                        ArrayList stationLog = new ArrayList();
                        stationLog.add(Constants.ZCAST_STREAM_HIT);
                        stationLog.add(String.valueOf(model.episodeId));
                        AppAsync appAsync = new AppAsync(mContext, stationLog);
                        appAsync.execute();
                        // A file passed to the constructor takes priority; otherwise the episode's
                        // absoluteFileUrl and the show title are broadcast.
                        if (audiofile != null) {
                            SendBroadcast(model.show.hostname, audiofile, model.show.hostImageUrl, nowPlayingtitle, model.show.slug);
                            System.out.println("Audio file " + audiofile);

                        } else {
                            SendBroadcast(model.show.hostname, model.absoluteFileUrl, model.show.hostImageUrl, model.show.title, model.show.slug);
                            System.out.println("Audio file " + model.absoluteFileUrl);
                        }
                    }
                });

                favorite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Without a login, a WebViewActivity is opened on the forgot_pass_url
                        // string resource and favorites are left untouched.
                        if (!mDatastore.isLoggedIn()) {
                            Intent intent = new Intent(mContext, WebViewActivity.class);
                            intent.putExtra("URL",mContext.getString(R.string.forgot_pass_url));
                            // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the context
                            // is not an Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            view.getContext().startActivity(intent);
                        }
                        else {
                            // An already favorited show is not removed at once: a Snackbar asks
                            // first, and removal runs only if its Remove action is tapped.
                            if (dbHandler.isFavorited(String.valueOf(model.show.slug))) { //if it's favorited
                                mySnackbar = Snackbar
                                        .make(viewHolder.itemView.getRootView().findViewById(R.id.content), "Remove from favorites?", Snackbar.LENGTH_LONG);
                                mySnackbar.setAction(R.string.remove, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) { //delete it if confirmed
                                        // Argument order is operation, login token, the literal
                                        // "2", then the show slug; the add branch builds the same
                                        // shape with ADD_FAVORITE.
                                        ArrayList favLog = new ArrayList();
                                        favLog.add(Constants.DELETE_FAVORITE);
                                        favLog.add(mDatastore.getToken());
                                        favLog.add("2");
                                        favLog.add(model.show.slug);
                                        AppAsync appAsync = new AppAsync(mContext, favLog);
                                        appAsync.execute();
                                        appAsync.setListener(new AppAsync.AppAsyncTaskListener() {
                                            @Override
                                            public void onPostExecuteConcluded(String result, ArrayList outputList) {
                                                ArrayList<Model_Favorites.DeleteResponse> delete_response_arraylist = new ArrayList<>();
                                                delete_response_arraylist.addAll(outputList);
                                                // Only the first result's success flag is checked;
                                                // when false, the local row, button and message stay
                                                // unchanged.
                                                if (delete_response_arraylist.get(0).success) {
                                                    dbHandler.deleteFavorite(String.valueOf(model.show.slug));
                                                    mySnackbar = Snackbar
                                                            .make(viewHolder.itemView.getRootView().findViewById(R.id.content), model.show.showtitle + " was removed from your favorites", Snackbar.LENGTH_LONG);
                                                    mySnackbar.show();
                                                    favorite.setText(R.string.favorite);
                                                    favorite.setBackgroundColor(mContext.getColor(R.color.primary_theme_color));
                                                }
                                            }
                                        });
                                    }
                                });
                                mySnackbar.show();
                            } else { //add favorite
                                // No confirmation is asked when adding; the request is sent
                                // immediately.
                                ArrayList favLog = new ArrayList();
                                favLog.add(Constants.ADD_FAVORITE);
                                favLog.add(mDatastore.getToken());
                                favLog.add("2");
                                favLog.add(model.show.slug);
                                AppAsync appAsync = new AppAsync(mContext, favLog);
                                appAsync.execute();
                                appAsync.setListener(new AppAsync.AppAsyncTaskListener() {
                                    @Override
                                    public void onPostExecuteConcluded(String result, ArrayList outputList) {
                                        ArrayList<Model_Favorites.AddResponse> add_response_arraylist = new ArrayList<>();
                                        add_response_arraylist.addAll(outputList);
                                        // On success the slug is stored locally with type 2,
                                        // matching the "2" sent to the server, and the button
                                        // switches to the favorited text and color.
                                        if (add_response_arraylist.get(0).success) {
                                            dbHandler.addFavorite(String.valueOf(model.show.slug), 2);
                                            mySnackbar = Snackbar
                                                    .make(viewHolder.itemView.getRootView().findViewById(R.id.content), model.show.showtitle + " was added to your favorites", Snackbar.LENGTH_LONG);
                                            mySnackbar.show();
                                            favorite.setText(R.string.favorited);
                                            favorite.setBackgroundColor(mContext.getColor(R.color.secondary_text));
                                        }
                                    }
                                });
                            }
                        }
                    }
                });

                sharebutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog lists R.array.share_options; index 0 starts an app invitation
                        // and index 1 a plain-text share, and other indexes do nothing.
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
                        alertDialog.setTitle(R.string.option)
                                .setItems(R.array.share_options, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case 0:
                                                // The deep link is formatted from show.titleSlug and
                                                // the thumbnail becomes the invite image; mContext
                                                // is cast to Activity to start it for a result, so
                                                // this adapter must be built with an Activity
                                                // context.
                                                Intent intent = new AppInviteInvitation
                                                        .IntentBuilder(mContext.getString(R.string.invitation_title))
                                                        .setMessage(String.format(mContext.getString(R.string.show_invitation_message), model.show.showtitle))
                                                        .setDeepLink(Uri.parse(String.format("https://www.dorrovel.com/ministry/%s.html",model.show.titleSlug)))
                                                        .setCustomImage(Uri.parse(model.show.hostImageThumbnailUrl))
                                                        .setCallToActionText("Open")
                                                        .build();
                                                ((Activity) mContext).startActivityForResult(intent, REQUEST_INVITE);
                                                break;
                                            case 1:
                                                // The subject joins a fixed prefix with model.title;
                                                // the body formats the invitation message with the
                                                // host name, appends the host name and the package
                                                // name, and passes the whole string through
                                                // Html.fromHtml.
                                                Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                                                sendIntent.setType("text/plain");
                                                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Christian Radio: " + (model.title));

                                                sendIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(String.format(mContext.getString(R.string.show_invitation_message), (model.show.hostname)) +
                                                        "<p><b></b></p>" + model.show.hostname + "<p><b>Download the app from the Google PlayStore:</b></p>" +
                                                        "<a>http://play.google.com/store/apps/details?id=</a>" + mContext.getApplicationContext().getPackageName()));

                                                // A chooser is shown so the user picks the receiving
                                                // app each time.
                                                mContext.startActivity(Intent.createChooser(sendIntent, "Share via"));
                                                break;
                                        }
                                    }
                                });
                        alertDialog.create().show();
                    }
                });
                break;
            case 2:
                // Offer mode fills the card from the same ministry's show offer fields.
                model = model_retrieve_ministry_arraylist.get(position).ministry;

                Picasso.with(mContext).
                        load(model.show.offerImageUrl).into(image);
                title.setText(model.show.offerTitle);
                // The description is parsed as HTML, so markup in offerDescription is rendered,
                // not shown as text.
                subtitle.setText(Html.fromHtml(model.show.offerDescription));
                offerbutton.setText(model.show.offerText);

                offerbutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        // The offer button opens offerUrl in WebViewActivity, using the same
                        // new-task flag as the login redirect.
                        intent.putExtra("URL",model.show.offerUrl);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        view.getContext().startActivity(intent);
                    }
                });
                break;
            case 3:
                // Rows index into the broadcasts of entry 0, not into the response list itself;
                // the cast matches because mode 3 always creates BroadcastDetailsViewHolder.
                model_broadcasts = model_retrieve_ministry_arraylist.get(0).broadcasts.get(position);
                BroadcastDetailsViewHolder holder = (BroadcastDetailsViewHolder) viewHolder;

                Picasso.with(mContext).
                        load(model_broadcasts.show.hostImageThumbnail).into(holder.image);

                holder.title.setText(model_broadcasts.title);
                holder.subtitle.setText(model_broadcasts.show.hostname);

                holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Re-read because the shared field may hold another row by now; for
                        // example, after binding rows 0 to 5, the field holds row 5, and tapping
                        // row 2 must reload row 2.
                        model_broadcasts = model_retrieve_ministry_arraylist.get(0).broadcasts.get(position);

                        // The detail fragment receives the broadcast's slugs, title and archive
                        // URL, with SECTION fixed to "On Demand".
                        MinistriesDetailFragment fragment = new MinistriesDetailFragment();
                        Bundle args = new Bundle();
                        args.putString("SLUG", model_broadcasts.show.slug);
                        args.putString("TITLESLUG", model_broadcasts.show.titleSlug);
                        args.putString("NOWPLAYINGTITLE", model_broadcasts.title);
                        args.putString("NOWPLAYINGFILE", model_broadcasts.broadcastArchiveUrl);
                        args.putString("SECTION", "On Demand");
                        fragment.setArguments(args);
                        // mContext must be a NavigationActivity; the fragment replaces
                        // R.id.content and is added to the back stack so Back returns to this
                        // list.
                        FragmentTransaction ft = ((NavigationActivity) mContext).getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.content, fragment);
                        ft.addToBackStack(null);
                        ft.commit();
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields 0 rows, which also keeps the get(0) calls below from
        // running.
        if (model_retrieve_ministry_arraylist != null && !model_retrieve_ministry_arraylist.isEmpty()) {
            // Modes 1 and 2 always show one row; any other value counts the broadcasts of entry 0,
            // so three broadcasts give three rows.
            if (layoutposition == 1) {
                return 1;
            } else if (layoutposition == 2) {
                return 1;
            } else {
                return model_retrieve_ministry_arraylist.get(0).broadcasts.size();
            }
        }
        return 0;
    }

    /**
     * The details and offer holders store their views in adapter fields rather than in
     * themselves; in modes 1 and 2 getItemCount is 1, so only one such holder exists. Each
     * broadcast row keeps its own views.
     */
    private class MinistryDetailsViewHolder extends RecyclerView.ViewHolder {
        private MinistryDetailsViewHolder(View view) {
            super(view);

            banner_image = (ImageView) view.findViewById(R.id.banner_imageview);
            sharebutton = (Button) view.findViewById(R.id.share_button);
            playbutton = (Button) view.findViewById(R.id.play_button);
            followMinistryImage = (ImageView) view.findViewById(R.id.follow_station_image);
            follow_ministry_name = (TextView) view.findViewById(R.id.follow_station_label);
            follow_ministry_desc = (TextView) view.findViewById(R.id.follow_genre_label);
            favorite = (Button) view.findViewById(R.id.favorite);
        }
    }

    /**
     * Like the details holder, this writes its views into the adapter's fields instead of keeping
     * its own.
     */
    private class OfferDetailsViewHolder extends RecyclerView.ViewHolder {
        private OfferDetailsViewHolder(View view) {
            super(view);

            card = (CardView) view.findViewById(R.id.card_view);
            linearLayout = (LinearLayout) view.findViewById(R.id.offer_video_container);
            image = (ImageView) view.findViewById(R.id.card_image);
            title = (TextView) view.findViewById(R.id.card_title);
            subtitle = (TextView) view.findViewById(R.id.card_subtitle);
            offerbutton = (Button) view.findViewById(R.id.card_button);
        }
    }

    /**
     * Each row keeps its own views in these fields, which shadow the adapter fields with the same
     * names inside this class.
     */
    private class BroadcastDetailsViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout linearLayout;
        private ImageView image;
        private TextView title;
        private TextView subtitle;

        private BroadcastDetailsViewHolder(View view) {
            super(view);

            linearLayout = (LinearLayout) view.findViewById(R.id.container_linear_layout);
            image = (ImageView) view.findViewById(R.id.card_image);
            title = (TextView) view.findViewById(R.id.card_title);
            subtitle = (TextView) view.findViewById(R.id.card_subtitle);
        }
    }


    /**
     * Sends an implicit broadcast with a fixed action; a receiver registered for that action reads
     * the station name, file URL, image URL, now-playing title and seopath from these extra keys,
     * so the keys must stay in step with it.
     */
    public void SendBroadcast(String stationname, String originalfileurl, String imageurl, String filetitle, String seopath) {

        Intent i = new Intent();
        i.setAction("com.dorrovel.android.mediabroadcastreceiver");
        i.putExtra("Media Details - StationName", stationname);
        i.putExtra("Media Details - File", originalfileurl); //audio file
        i.putExtra("Media Details - Image", imageurl);
        i.putExtra("Media Details - NowPlaying", filetitle);
        i.putExtra("Media Details - Seopath", seopath);
        mContext.sendBroadcast(i);
    }
}
