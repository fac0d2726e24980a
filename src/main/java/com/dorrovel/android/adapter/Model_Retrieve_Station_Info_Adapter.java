/*
 * Binds a station detail row from the first element of the station list. It loads the logo twice
 * with Picasso, plain into the banner and cropped and rounded into the follow image, then fills
 * the name and genre and marks the favorite button when the user is logged in and DBHandler
 * already holds the station. The play button broadcasts the station's details as intent extras.
 * The favorite button adds or removes the favorite through an AppAsync request and copies a
 * successful answer into DBHandler and the button, and the share button offers an invite or a
 * plain-text share. ViewHolder writes the views it looks up into the adapter's own fields, which
 * onBindViewHolder then uses, so a holder must be created before bind runs.
 */
package com.dorrovel.android.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrovel.android.constant.Constants;
import com.dorrovel.android.DBHandler;
import com.dorrovel.android.R;
import com.dorrovel.android.activity.WebViewActivity;
import com.dorrovel.android.asynctask.AppAsync;
import com.dorrovel.android.model.Model_Favorites;
import com.dorrovel.android.model.Model_Retrieve_Station_Info;
import com.dorrovel.android.ui.RoundedTransformationBuilder;
import com.dorrovel.android.util.Datastore;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;

public class Model_Retrieve_Station_Info_Adapter extends RecyclerView.Adapter<Model_Retrieve_Station_Info_Adapter.ViewHolder> {

    String playing;
    private Model_Retrieve_Station_Info.NowPlaying model_nowPlaying;
    /**
     * The station bound most recently. The click listeners read this field when they are clicked,
     * not the value it had when they were attached.
     */
    private Model_Retrieve_Station_Info model_station;
    /**
     * Holds the latest Snackbar: the remove confirmation and each result message replace it in
     * turn.
     */
    private Snackbar mySnackbar;
    private Context mContext;
    /**
     * Only element 0 of this list is ever read. The list is held by reference as given to the
     * constructor.
     */
    private ArrayList<Model_Retrieve_Station_Info> station_info_arraylist = new ArrayList<>();
    private Datastore mDatastore;
    /**
     * The row views below are assigned by the ViewHolder constructor, not kept inside the holder.
     * Bind writes to whichever holder was created last.
     */
    private ImageView banner_image;
    private Button sharebutton, playbutton, favoritebutton;
    private TextView follow_station_genre, follow_station_name;
    private ImageView followStationImage;
    /**
     * Local record of favorites. It is checked to choose the button state and is updated only
     * after the server reports success.
     */
    private DBHandler dbHandler;
    /**
     * Request code handed to startActivityForResult for the invite intent.
     */
    private static final int REQUEST_INVITE = 0;

    public Model_Retrieve_Station_Info_Adapter(Context context, ArrayList<Model_Retrieve_Station_Info> station_info_arraylist,String playing) {
        this.mContext = context;
        this.station_info_arraylist = station_info_arraylist;
        this.playing = playing;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the layout params resolve.
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.design_detailview, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {

        // Every position binds element 0, and position itself is never read, so with several
        // stations each row shows the first one.
        model_station = station_info_arraylist.get(0);
        model_nowPlaying = station_info_arraylist.get(0).nowPlaying;
        // A fresh Datastore and DBHandler are built on the adapter's context at each bind, and the
        // listeners below use these instances.
        mDatastore = new Datastore(mContext);
        dbHandler = new DBHandler(mContext);
        Picasso.with(mContext)
                .load(model_station.station.logoImg)
                .into(banner_image);

        // Gives rounded corners of 70dp rather than an oval. It is applied after the logo is
        // resized and centre-cropped to 500 by 500.
        Transformation transformation = new RoundedTransformationBuilder()
                .cornerRadiusDp(70)
                .oval(false)
                .build();

        Picasso.with(mContext)
                .load(model_station.station.logoImg)
                .resize(500, 500)
                .centerCrop()
                .transform(transformation)
                .into(followStationImage);

        follow_station_name.setText(model_station.station.formattedName);
        follow_station_genre.setText(model_station.station.category.name);

        // There is no else branch. When the user is logged out or the station is not a favorite,
        // the button keeps the text and colour it already has.
        if (mDatastore.isLoggedIn()) {
            if (dbHandler.isFavorited(String.valueOf(model_station.station.stationId))){
                //Favorite Button Logic
                favoritebutton.setText(R.string.favorited);
                favoritebutton.setBackgroundColor(mContext.getColor(R.color.secondary_text));
            }
        }

        playbutton.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              // With no now-playing entry, the category name is
                                              // sent in the now-playing slot instead. For example,
                                              // a station with no current show broadcasts its
                                              // genre as the now-playing text.
                                              if (model_station.nowPlaying == null) {
                                                  SendBroadcast(model_station.station.formattedName,model_station.station.streamUrl,model_station.station.logoImg, model_station.station.category.name, model_station.station.seopath);
                                              }
                                              else {
                                                  SendBroadcast(model_station.station.formattedName,model_station.station.streamUrl,model_station.station.logoImg, model_station.nowPlaying.title, model_station.station.seopath);
                                              }
                                          }
                                      }
        );

        favoritebutton.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          // A logged-out user is sent to WebViewActivity on the
                                          // URL from the forgot_pass_url string resource.
                                          // FLAG_ACTIVITY_NEW_TASK lets the start work even when
                                          // the context is not an Activity.
                                          if (!mDatastore.isLoggedIn()) {
                                              final Intent intent = new Intent(mContext, WebViewActivity.class);
                                              intent.putExtra("URL", mContext.getString(R.string.forgot_pass_url));
                                              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                              v.getContext().startActivity(intent);
                                          }
                                          else {
                                              // Removal asks for confirmation first: the delete
                                              // request is only sent when the Snackbar's remove
                                              // action is tapped.
                                              if (dbHandler.isFavorited(String.valueOf(model_station.station.stationId))){
                                                  //Remove Favorite
                                                  mySnackbar = Snackbar.make(viewHolder.itemView.getRootView().findViewById(R.id.content),"Remove from favorites?",Snackbar.LENGTH_LONG);
                                                  mySnackbar.setAction (R.string.remove, new View.OnClickListener() {
                                                      @Override
                                                      public void onClick(View v) {
                                                          // Arguments are passed in this order: action
                                                          // constant, session token, the literal "1", then
                                                          // station id. The add branch builds the same list
                                                          // with ADD_FAVORITE.
                                                          ArrayList<String> params = new ArrayList<>();
                                                          params.add(Constants.DELETE_FAVORITE);
                                                          params.add(mDatastore.getToken());
                                                          params.add("1");
                                                          params.add(String.valueOf(model_station.station.stationId));
                                                          AppAsync asyncTask = new AppAsync(mContext, params);
                                                          asyncTask.execute();
                                                          asyncTask.setListener(new AppAsync.AppAsyncTaskListener() {
                                                              @Override
                                                              public void onPostExecuteConcluded(String result, ArrayList object) {
                                                                  // Copies the untyped result into a typed list and
                                                                  // reads only element 0. A response with success
                                                                  // false leaves DBHandler, the button and the
                                                                  // Snackbar unchanged.
                                                                  ArrayList<Model_Favorites.DeleteResponse> modelArray = new ArrayList<>();
                                                                  modelArray.addAll(object);
                                                                  Model_Favorites.DeleteResponse model_favoriteDeleteResponse = modelArray.get(0);
                                                                  if (model_favoriteDeleteResponse.success) {
                                                                      // The local record is removed only after the server
                                                                      // confirms, so a later isFavorited call matches the
                                                                      // server's state.
                                                                      dbHandler.deleteFavorite(String.valueOf(model_station.station.stationId));
                                                                      mySnackbar = Snackbar.make(viewHolder.itemView.getRootView().findViewById(R.id.content),model_station.station.formattedName + " was removed from your favorites",Snackbar.LENGTH_LONG);
                                                                      mySnackbar.show();
                                                                      favoritebutton.setText(R.string.favorite);
                                                                      favoritebutton.setBackgroundColor(mContext.getColor(R.color.primary_theme_color));
                                                                  }

                                                              }
                                                          });
                                                      }
                                                  });
                                                  mySnackbar.show();

                                              }
                                              else {
                                                  // Adding needs no confirmation: the request is sent
                                                  // as soon as the button is tapped.
                                                  ArrayList<String> params = new ArrayList<String>();
                                                  params.add(Constants.ADD_FAVORITE);
                                                  params.add(mDatastore.getToken());
                                                  params.add("1");
                                                  params.add(String.valueOf(model_station.station.stationId));
                                                  AppAsync asyncTask = new AppAsync(mContext, params);
                                                  asyncTask.execute();
                                                  asyncTask.setListener(new AppAsync.AppAsyncTaskListener() {
                                                      @Override
                                                      public void onPostExecuteConcluded(String result, ArrayList object) {
                                                          ArrayList<Model_Favorites.AddResponse> modelArray = new ArrayList<>();
                                                          modelArray.addAll(object);
                                                          Model_Favorites.AddResponse model_favoriteAddResponse = modelArray.get(0);
                                                          if (model_favoriteAddResponse.success) {
                                                              // The same literal 1 sent in the request is stored
                                                              // alongside the station id.
                                                              dbHandler.addFavorite(String.valueOf(model_station.station.stationId),1);
                                                              mySnackbar = Snackbar.make(viewHolder.itemView.getRootView().findViewById(R.id.content),model_station.station.formattedName + " was added to your favorites",Snackbar.LENGTH_LONG);
                                                              mySnackbar.show();
                                                              favoritebutton.setText(R.string.favorited);
                                                              favoritebutton.setBackgroundColor(mContext.getColor(R.color.secondary_text));
                                                          }
                                                      }
                                                  });
                                              }
                                          }

                                      }

                                  }
        );

        sharebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The dialog is built on mContext, so that context must be able to show a window.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(R.string.option)
                        .setItems(R.array.share_options, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The 'which' argument contains the index position
                                // of the selected item
                                switch (which) {
                                    // Index 0 builds an app invite whose message fills the station
                                    // name into show_invitation_message. Its deep link puts
                                    // seopath into a fixed URL pattern ending in seopath plus
                                    // ".html", and its image is the logo URL. Starting it for a
                                    // result casts mContext to Activity.
                                    case 0:
                                        Intent intent = new AppInviteInvitation.IntentBuilder(mContext.getString(R.string.invitation_title))
                                                .setMessage(String.format(mContext.getString((R.string.show_invitation_message)), model_station.station.formattedName))
                                                .setDeepLink(Uri.parse(String.format("https://www.dorrovel.com/station/%s.html", model_station.station.seopath)))
                                                .setCustomImage(Uri.parse(model_station.station.logoImg))
                                                .setCallToActionText("Open")
                                                .build();
                                        ((Activity) mContext).startActivityForResult(intent, REQUEST_INVITE);
                                        break;
                                    // Index 1 sends plain text through a chooser. The subject is a
                                    // fixed prefix plus the station name, and the body is HTML
                                    // rendered through Html.fromHtml: the invitation message, then
                                    // a download line, then a store link ending in this app's
                                    // package name. Any other index does nothing.
                                    case 1:
                                        Intent mShareIntent = new Intent(Intent.ACTION_SEND);
                                        mShareIntent.setType("text/plain");
                                        mShareIntent.putExtra(Intent.EXTRA_SUBJECT, "Christian Radio: " + model_station.station.formattedName);
                                        mShareIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(String.format(mContext.getString((R.string.show_invitation_message)), model_station.station.formattedName)
                                                + "<p><b></b></p>"
                                                + "<p><b>Download the app from the Google PlayStore:</b></p>"
                                                + "<a>http://play.google.com/store/apps/details?id=</a>" + mContext.getApplicationContext().getPackageName()));
                                        mContext.startActivity(Intent.createChooser(mShareIntent, "Share via"));
                                        break;
                                }
                            }
                        });
                builder.create().show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows, so bind never runs and its get(0) is never reached.
        if (station_info_arraylist != null && !station_info_arraylist.isEmpty()) {
            return station_info_arraylist.size();
        } else {
            return 0;
        }
    }

    /**
     * Packs five strings into extras under fixed keys and broadcasts them with a fixed action.
     * Only receivers registered for that action get it, and they must read these exact keys.
     */
    public void SendBroadcast(String stationName, String originStreamUrl,
                              String originImage,
                              String nowPlaying,
                              String stationSEOPath) {
        // Broadcast to the MediaBroadcastReciever Receiver
        Intent intent = new Intent();
        intent.setAction("com.dorrovel.android.mediabroadcastreceiver");

        intent.putExtra("Media Details - StationName", stationName);
        intent.putExtra("Media Details - File", originStreamUrl);
        intent.putExtra("Media Details - Image", originImage);
        intent.putExtra("Media Details - NowPlaying", nowPlaying);
        intent.putExtra("Media Details - Seopath",stationSEOPath);
        mContext.sendBroadcast(intent);
    }


    /**
     * Looks up the seven row views and assigns them to the adapter's fields, not to fields of the
     * holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
            banner_image =(ImageView) itemView.findViewById(R.id.banner_imageview);
            sharebutton = (Button) itemView.findViewById(R.id.share_button);
            playbutton = (Button) itemView.findViewById(R.id.play_button);
            followStationImage = (ImageView) itemView.findViewById(R.id.follow_station_image);
            follow_station_name = (TextView) itemView.findViewById(R.id.follow_station_label);
            follow_station_genre = (TextView) itemView.findViewById(R.id.follow_genre_label);
            favoritebutton = (Button) itemView.findViewById(R.id.favorite);

        }

    }

}
