/*
 * Runs the main screen: a bottom navigation bar that swaps content fragments into R.id.content,
 * and a player bar that drives playback in MusicService through the media-session framework.
 * onCreate starts an asynchronous MediaBrowserCompat connection. Once it connects, a
 * MediaControllerCompat is attached to the activity, and both the play/pause button and the
 * broadcast receiver send transport commands through it. Between onResume and onPause the receiver
 * takes media-selection, playback-status and buffering broadcasts and updates the player bar from
 * them. mCurrentState mirrors play or pause and is written by the button, the receiver and the
 * controller callback.
 */
package com.dorrovel.android.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrovel.android.R;
import com.dorrovel.android.fragment.FavoritesFragment;
import com.dorrovel.android.fragment.LocalFragment;
import com.dorrovel.android.fragment.MinistriesFragment;
import com.dorrovel.android.fragment.MusicTalkFragment;
import com.dorrovel.android.fragment.SettingsFragment;
import com.dorrovel.android.util.AppRater;
import com.dorrovel.android.util.MusicService;
import com.salemwebnetwork.allpassnewsletter.NewsletterActivity;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;

public class NavigationActivity extends AppCompatActivity {

    private final static String TAG = "NavigationActivity";
    /**
     * Local play/pause codes kept in mCurrentState; they are separate from PlaybackStateCompat's
     * constants, which the controller callback maps onto them.
     */
    private static final int STATE_PAUSED = 0;
    private static final int STATE_PLAYING = 1;
    View dialoglayout;
    public ImageButton play_pause_expanded;
    public ImageButton playpauseBTN;
    public String audioPath;
    public String stationName;
    public TextView subtitle;
    public String broadcastFile;
    public String broadcastImage;
    public String broadcastPlayingTitle;
    public String broadcastSeopath;
    private boolean paused = false;
    private boolean playbackPaused = false;
    public ImageView mediaChangerImage;
    public TextView nowplayingTV;
    public String action;
    /**
     * extras is reassigned on every broadcast the receiver handles; bundletoService is rebuilt for
     * each media selection and handed to the service along with playFromMediaId.
     */
    private Bundle extras, bundletoService;
    public RelativeLayout playPauseContainer;
    public LinearLayout mediaContainer;
    public String receiver_action;
    public Integer bufferingstatus;
    public Integer playbackstatus;
    private ProgressDialog progressDialog;

    /**
     * Starts at 0, which is STATE_PAUSED, so the first tap of the play button sends play.
     */
    private int mCurrentState;

    private MediaBrowserCompat mMediaBrowserCompat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.sample_navigation);

        // The launch intent's extras go to the service as root hints. The connection result
        // arrives later in mMediaBrowserCompatConnectionCallback, not when connect() returns.
        mMediaBrowserCompat = new MediaBrowserCompat(
                this,
                new ComponentName(this, MusicService.class),
                mMediaBrowserCompatConnectionCallback,
                getIntent().getExtras());
        mMediaBrowserCompat.connect();




        // Created once and reused: buffering broadcasts show it with a message and dismiss it when
        // buffering ends.
        progressDialog = new ProgressDialog(NavigationActivity.this);

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        // Show the newsletter screen on first start only
        if (!settings.getBoolean(getString(R.string.pref_previously_started), false)) {
            SharedPreferences.Editor edit = settings.edit();
            edit.putBoolean(getString(R.string.pref_previously_started), Boolean.TRUE);
            // commit() writes synchronously, so the flag is stored before the newsletter screen
            // opens on top of this activity, which carries on setting up underneath.
            edit.commit();
            Intent newsletterIntent = new Intent(NavigationActivity.this, NewsletterActivity.class);
            startActivity(newsletterIntent);
        }

        mediaContainer = (LinearLayout) findViewById(R.id.media_changer_container);
        // An empty listener still makes the container clickable, so taps on the player bar are
        // consumed instead of reaching the views behind it.
        mediaContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        mediaChangerImage = (ImageView) findViewById(R.id.media_player_image);

        nowplayingTV = (TextView) findViewById(R.id.media_changer_title);
        subtitle = (TextView) findViewById(R.id.media_changer_subtitle);

        playpauseBTN = (ImageButton) findViewById(R.id.play_pause_button);
        playpauseBTN.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Until the media browser has connected there is no player to control.
                if (MediaControllerCompat.getMediaController(NavigationActivity.this) == null) {
                    return;
                }
                // mCurrentState, not the button's look, picks the command: paused sends play, and
                // anything else tries to pause.
                if (mCurrentState == STATE_PAUSED) {
                    MediaControllerCompat.getMediaController(NavigationActivity.this).getTransportControls().play();
                    // The button is set unselected after play and selected after pause, matching
                    // how the playback-status broadcast sets it from status 1.
                    playpauseBTN.setSelected(false);
                    mCurrentState = STATE_PLAYING;
                } else {
                    // Pause is sent only if the session reports playing. Either way the local
                    // state becomes paused, so a following tap sends play unless the controller
                    // callback marks playback as playing first.
                    PlaybackStateCompat state = MediaControllerCompat.getMediaController(NavigationActivity.this).getPlaybackState();
                    if (state != null && state.getState() == PlaybackStateCompat.STATE_PLAYING) {
                        MediaControllerCompat.getMediaController(NavigationActivity.this).getTransportControls().pause();
                        playpauseBTN.setSelected(true);
                    }
                    mCurrentState = STATE_PAUSED;
                }
            }
        });

        playPauseContainer = (RelativeLayout) findViewById(R.id.play_pause_container);

        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        // The first child of BottomNavigationView is the support library's internal
        // BottomNavigationMenuView; both this cast and disableShiftMode rely on that layout.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) navigation.getChildAt(0);

        for (int i = 0; i < menuView.getChildCount(); i++) {
            View iconView = menuView.getChildAt(i).findViewById(android.support.design.R.id.icon);
            ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
            // Each item's icon is forced to a 22 dp square. applyDimension converts dp to pixels
            // for the current density, e.g. 22 × 3.0 = 66 px, and the int cast drops any fraction,
            // so 22 × 1.33 = 29.26 becomes 29.
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // set your height here
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22, displayMetrics);
            // set your width here
            layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22, displayMetrics);
            iconView.setLayoutParams(layoutParams);
        }

        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        disableShiftMode(navigation);


        // The first fragment is added without addToBackStack, so Back on it leaves the activity
        // instead of popping to an empty container; item 0 is then checked to match.
        LocalFragment localFragment = new LocalFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.content, localFragment);
        fragmentTransaction.commit();

        navigation.getMenu().getItem(0).setChecked(true);

        AppRater.appLaunched(this);
    }

    /**
     * Turns off the bar's shifting mode by writing the private mShiftingMode field through
     * reflection, then turns it off on each item and reapplies its checked state. If the field is
     * absent, NoSuchFieldException is logged and no item is changed. Access to the field is set
     * back to false right after the write.
     */
    @SuppressLint("RestrictedApi")
    private void disableShiftMode(BottomNavigationView navigationView) {
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) navigationView.getChildAt(0);
        try {
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            shiftingMode.setAccessible(false);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                //noinspection RestrictedApi
                item.setShiftingMode(false);
                // set once again checked value, so view will be updated

                //noinspection RestrictedApi
                item.setChecked(item.getItemData().isChecked());
            }
        } catch (NoSuchFieldException e) {
            Log.e("BNVHelper", "Unable to get shift mode field", e);
        } catch (IllegalAccessException e) {
            Log.e("BNVHelper", "Unable to change value of shift mode", e);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // onPrepareOptionsMenu runs each time the menu is about to show, so clearing first keeps
        // the inflated items from piling up on every call.
        menu.clear();
        getMenuInflater().inflate(R.menu.bottombar_menu, menu);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Registered in onResume and unregistered in onPause, so it updates the player bar only while
     * the activity is in the foreground. Screen on/off and message broadcasts are registered too,
     * but they fall through to default and are ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            receiver_action = intent.getAction();
            switch (receiver_action) {

                case "com.dorrovel.android.mediabroadcastreceiver":
                    extras = intent.getExtras();
                    if (extras != null) {
                        // playingFile keeps the previous selection before the fields are
                        // overwritten, so the toggle below can tell a repeat selection from a new
                        // item.
                        String playingFile = broadcastFile;
                        stationName = extras.getString("Media Details - StationName");
                        broadcastFile = extras.getString("Media Details - File");
                        broadcastImage = extras.getString("Media Details - Image");
                        broadcastPlayingTitle = extras.getString("Media Details - NowPlaying");
                        broadcastSeopath = extras.getString("Media Details - Seopath");

                        // The player bar is revealed on a selection and refreshed with the title,
                        // station and image; Picasso fills the image asynchronously.
                        mediaContainer.setVisibility(View.VISIBLE);
                        nowplayingTV.setText(broadcastPlayingTitle);
                        subtitle.setText(stationName);
                        Picasso.with(NavigationActivity.this).load(broadcastImage).into(mediaChangerImage);

                        // The same five keys are copied into a fresh bundle for the service, which
                        // receives it together with the media id.
                        bundletoService = new Bundle();
                        bundletoService.putString("Media Details - StationName", stationName);
                        bundletoService.putString("Media Details - File", broadcastFile);
                        bundletoService.putString("Media Details - Image", broadcastImage);
                        bundletoService.putString("Media Details - NowPlaying", broadcastPlayingTitle);
                        bundletoService.putString("Media Details - Seopath", broadcastSeopath);

                        // On play from media id
                        MediaControllerCompat.getMediaController(NavigationActivity.this).getTransportControls().playFromMediaId(
                                broadcastFile,
                                bundletoService);

                        // A new item plays; the item already playing pauses.
                        if (mCurrentState == STATE_PAUSED || !TextUtils.equals(broadcastFile, playingFile)) {
                            // On play
                            MediaControllerCompat.getMediaController(NavigationActivity.this).getTransportControls().play();
                            // Example: selecting A from a fresh start gives a null playingFile, so
                            // play is sent and the state becomes PLAYING. Selecting A again while
                            // PLAYING pauses and sets PAUSED. A third A plays again, and selecting
                            // B plays at once. playFromMediaId is sent every time, before this
                            // toggle.
                            mCurrentState = STATE_PLAYING;
                        } else {
                            // On pause
                            if (MediaControllerCompat.getMediaController(NavigationActivity.this).getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING) {
                                MediaControllerCompat.getMediaController(NavigationActivity.this).getTransportControls().pause();
                            }
                            // The local state becomes paused even if the session was not playing,
                            // so the next repeat selection plays.
                            mCurrentState = STATE_PAUSED;
                        }

                    }
                    break;

                case "com.dorrovel.android.playbackstatus":
                    extras = intent.getExtras();
                    if (extras != null) {
                        // getInt returns 0 when the key is absent, so only an explicit 1 selects
                        // the button.
                        playbackstatus = extras.getInt("Playback Status");
                        if (playbackstatus == 1) {
                            playpauseBTN.setSelected(true);
                        } else {
                            playpauseBTN.setSelected(false);
                        }

                    }
                    break;

                case "com.dorrovel.android.bufferingstatus":
                    extras = intent.getExtras();
                    if (extras != null) {
                        // A status of 1 dismisses the dialog. Any other value, including the 0
                        // returned for a missing key, shows it with the buffering message.
                        bufferingstatus = extras.getInt("Buffering Status");
                        if (bufferingstatus == 1) {
                            progressDialog.dismiss();
                        } else {
                            progressDialog.show();
                            progressDialog.setMessage("Buffering...");
                        }
                    }
                    break;

                default:
                    break;

            }
        }
    };

    /*
    Listen for BottomBarItem Selections
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {


            // Each known item replaces R.id.content with a new fragment instance and pushes the
            // change onto the back stack under its own name, so Back returns to the previous
            // content. Returning true lets the bar mark the item checked; any other id returns
            // false and leaves the selection unchanged.
            switch (item.getItemId()) {

                case R.id.nav_menu_local_radio:
                    LocalFragment localFragment = new LocalFragment();
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.content, localFragment);
                    fragmentTransaction.addToBackStack("LocalFragmentTag");
                    fragmentTransaction.commit();
                    return true;

                case R.id.nav_menu_live:
                    MusicTalkFragment musicTalkFragment = new MusicTalkFragment();
                    FragmentManager musicTalkFragmentManager = getSupportFragmentManager();
                    FragmentTransaction musicTalkFragmentTransaction = musicTalkFragmentManager.beginTransaction();
                    musicTalkFragmentTransaction.replace(R.id.content, musicTalkFragment);
                    musicTalkFragmentTransaction.addToBackStack("MusicTalkFragmentTag");
                    musicTalkFragmentTransaction.commit();
                    return true;

                case R.id.nav_menu_on_demand:
                    MinistriesFragment ministriesFragment = new MinistriesFragment();
                    FragmentManager ministriesFragmentManager = getSupportFragmentManager();
                    FragmentTransaction ministriesFragmentTransaction = ministriesFragmentManager.beginTransaction();
                    ministriesFragmentTransaction.replace(R.id.content, ministriesFragment);
                    ministriesFragmentTransaction.addToBackStack("MinistriesFragmentTag");
                    ministriesFragmentTransaction.commit();
                    return true;

                case R.id.nav_menu_favorites:
                    FavoritesFragment favoritesFragment = new FavoritesFragment();
                    FragmentManager favoritesFragmentManager = getSupportFragmentManager();
                    FragmentTransaction favoritesFragmentTransaction = favoritesFragmentManager.beginTransaction();
                    favoritesFragmentTransaction.replace(R.id.content, favoritesFragment);
                    favoritesFragmentTransaction.addToBackStack("FavoritesFragmentTag");
                    favoritesFragmentTransaction.commit();
                    return true;

                case R.id.nav_menu_settings:
                    SettingsFragment settingsFragment = new SettingsFragment();
                    FragmentManager settingsFragmentManager = getSupportFragmentManager();
                    FragmentTransaction settingsFragmentTransaction = settingsFragmentManager.beginTransaction();
                    settingsFragmentTransaction.replace(R.id.content, settingsFragment);
                    settingsFragmentTransaction.addToBackStack("SettingsFragmentTag");
                    settingsFragmentTransaction.commit();
                    return true;

            }
            return false;
        }

    };

    /**
     * Runs once the browser reaches MusicService. The controller built from the session token is
     * registered for callbacks and attached to the activity, so getMediaController(this) elsewhere
     * returns it; until then it returns null, which the play button checks for. A RemoteException
     * is logged and leaves no controller attached.
     */
    private MediaBrowserCompat.ConnectionCallback mMediaBrowserCompatConnectionCallback = new MediaBrowserCompat.ConnectionCallback(){
        @Override
        public void onConnected() {
            super.onConnected();
            try {
                MediaControllerCompat mediaControllerCompat = new MediaControllerCompat(
                        NavigationActivity.this, mMediaBrowserCompat.getSessionToken());
                // Register a Callback to stay in synch
                mediaControllerCompat.registerCallback(mMediaControllerCompatCallback);
                MediaControllerCompat.setMediaController(NavigationActivity.this, mediaControllerCompat);
            } catch (RemoteException e) {
                Log.e(TAG, "could not connect media controller");
            }
        }
    };

    // Receive callbacks from the MediaController and track whether playback is playing or paused.
    private MediaControllerCompat.Callback mMediaControllerCompatCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            super.onPlaybackStateChanged(state);
            if (state == null) {
                return;
            }
            // Only playing and paused change mCurrentState; buffering, stopped and every other
            // state leave the last value in place.
            switch (state.getState()) {
                case PlaybackStateCompat.STATE_PLAYING: {
                    mCurrentState = STATE_PLAYING;
                    break;
                }
                case PlaybackStateCompat.STATE_PAUSED: {
                    mCurrentState = STATE_PAUSED;
                    break;
                }
                default: {
                }
            }
        }
    };

    @Override
    protected void onResume() {
        // The filter is rebuilt and registered on every resume to pair with the unregister in
        // onPause. Keep the two paired, because unregisterReceiver throws IllegalArgumentException
        // for a receiver that is not registered.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction("com.dorrovel.android.mediabroadcastreceiver");
        filter.addAction("com.dorrovel.android.messagebroadcastreceiver");
        filter.addAction("com.dorrovel.android.playbackstatus");
        filter.addAction("com.dorrovel.android.bufferingstatus");
        // Only senders holding the app's signature permission reach the player.
        registerReceiver(receiver, filter, com.dorrovel.android.Manifest.permission.PLAYER, null);
        if (paused) {
            paused = false;
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        unregisterReceiver(receiver);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Playback is paused only if a controller exists and reports playing, and this is done
        // before the browser is disconnected.
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(NavigationActivity.this);

        //check whether player is playing before pausing.
        if (controller != null && (controller.getPlaybackState() != null) && (controller.getPlaybackState().getState()== PlaybackStateCompat.STATE_PLAYING)) {
            controller.getTransportControls().pause();
        }
        mMediaBrowserCompat.disconnect();
    }

    // Send message to Music Service using Broadcast Receivers
    private void sendBroadcastMusicService(String playbackStatus) {
        Intent i = new Intent();
        i.setAction("com.dorrovel.android.musicservicestatus");
        i.putExtra("Music Service Playback", playbackStatus);
        sendBroadcast(i);
    }
}
