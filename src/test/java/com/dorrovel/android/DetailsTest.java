/*
 * Robolectric tests of the station and ministry detail screens, driven from the main activity
 * against the stub ApiServer. Each test opens a detail screen through openStation or a tab and a
 * list tap, then checks the rendered rows, the intents and broadcasts its buttons send, and what
 * the server and local database hold afterwards. The helpers at the bottom are shared with other
 * test classes: openStation, signIn, which writes a token straight into Datastore, and choose,
 * which picks an entry in the latest options dialog.
 */
package com.dorrovel.android;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.CalendarContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrovel.android.activity.NavigationActivity;
import com.dorrovel.android.activity.WebViewActivity;
import com.dorrovel.android.fragment.MinistriesDetailFragment;
import com.dorrovel.android.fragment.StationDetailFragment;
import com.dorrovel.android.util.Datastore;
import com.google.android.gms.appinvite.AppInviteInvitation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;

import stubserver.ApiServer;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A station's and a ministry's detail screens. */
@RunWith(AppTestRunner.class)
public class DetailsTest {

    /**
     * Token for signed-in tests; RulesTest also uses it to check that favorites added under
     * another token don't show up under this one.
     */
    static final String ANN = "tok-ann-4821";

    @Test
    public void stationDetailShowsTheStationComingUpAndRecommendedAndPlays() throws Exception {
        // Position 0 of the station list is the station whose card, coming-up rows, stream and
        // favorite id "101" are asserted below.
        NavigationActivity main = openStation(0);
        RecyclerView card = AppTestRunner.list(main, 1, 1);
        assertEquals("Dorrovel 88.1", TabsTest.text(card, 0, R.id.follow_station_label));
        assertEquals("Music", TabsTest.text(card, 0, R.id.follow_genre_label));

        RecyclerView comingUp = AppTestRunner.list(main, 6, 2);
        assertEquals("Midday on WDRV", TabsTest.text(comingUp, 0, R.id.title));
        assertEquals("Thu Dec 17, 2026 12:00 PM", TabsTest.text(comingUp, 0, R.id.subtitle));
        AppTestRunner.rebindFirst(comingUp, R.id.title);

        RecyclerView recommended = AppTestRunner.list(main, 9, 2);
        assertEquals("Hope FM 99.3", TabsTest.text(recommended, 0, R.id.card_title));

        // The play button hands the stream to the media receiver as a broadcast, so the test reads
        // the last broadcast's extras rather than any player state.
        AppTestRunner.tap(card, 0, R.id.play_button);
        Intent play = AppTestRunner.lastBroadcast("com.dorrovel.android.mediabroadcastreceiver");
        assertEquals("Dorrovel 88.1", play.getStringExtra("Media Details - StationName"));
        assertEquals("https://streams.radio-service.example/wdrv.mp3", play.getStringExtra("Media Details - File"));
        assertEquals("Morning with WDRV", play.getStringExtra("Media Details - NowPlaying"));
        assertEquals("wdrv", play.getStringExtra("Media Details - Seopath"));

        // A recommended station opens in its turn.
        final android.support.v4.app.Fragment first = AppTestRunner.shown(main);
        AppTestRunner.tap(recommended, 0, R.id.container_linear_layout);
        // An instanceof check here would pass at once on the first fragment; the identity
        // comparison waits for the replacement.
        AppTestRunner.idleUntil(() -> AppTestRunner.shown(main) != first);
        assertEquals("Hope FM 99.3", TabsTest.text(AppTestRunner.list(main, 1, 1), 0, R.id.follow_station_label));
    }

    @Test
    public void comingUpOffersACalendarEventAtTheItemsTime() throws Exception {
        NavigationActivity main = openStation(0);
        AppTestRunner.rebindFirst(AppTestRunner.list(main, 9, 2), R.id.card_title);
        RecyclerView comingUp = AppTestRunner.list(main, 6, 2);
        // The second coming-up row's options button opens a dialog whose first entry, picked by
        // choose(0), starts the calendar insert.
        AppTestRunner.tap(comingUp, 1, R.id.quick_features);
        choose(0);
        Intent event = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, event.getAction());
        // The pattern carries no zone, so the expected begin is that wall-clock time in the
        // default time zone; Locale.US only fixes how the text is parsed.
        long begin = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse("2026-12-17T18:30:00").getTime();
        // The default 0 makes a missing begin-time extra fail the comparison instead of throwing.
        assertEquals(begin, event.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals("Reminder: Listen to Evening Praise on Christian Radio", event.getStringExtra(CalendarContract.Events.TITLE));
    }

    @Test
    public void aRecommendedStationAnsweringAfterTheAppWasLeftStillOpens() {
        AppTestRunner.bindMusicService();
        // Built with an explicit controller, unlike openMain, so the same activity can be paused,
        // have its state saved and be stopped below.
        ActivityController<NavigationActivity> screen = Robolectric.buildActivity(NavigationActivity.class).setup();
        NavigationActivity main = screen.get();
        AppTestRunner.tap(AppTestRunner.list(main, 7, 9), 0, R.id.container_linear_layout);
        AppTestRunner.idleUntil(() -> AppTestRunner.shown(main) instanceof StationDetailFragment);
        final android.support.v4.app.Fragment first = AppTestRunner.shown(main);
        // Clicked straight on the view holder, and nothing idles between this click and the stop,
        // so whatever the tap starts can only finish after the activity has saved its state.
        AppTestRunner.list(main, 9, 2).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.container_linear_layout).performClick();
        screen.pause().saveInstanceState(new Bundle()).stop();
        AppTestRunner.idleUntil(() -> AppTestRunner.shown(main) != first);
        // Read from the fragment's arguments rather than its views, because the activity is
        // stopped by now.
        assertEquals("Hope FM 99.3", AppTestRunner.shown(main).getArguments().getString("NAME"));
    }

    @Test
    public void aStationWithNothingComingUpShowsOneRowWithoutOptions() {
        // The sixth station has nothing coming up, so its list is expected to hold the single
        // placeholder row.
        NavigationActivity main = openStation(5);
        RecyclerView comingUp = AppTestRunner.list(main, 6, 1);
        // Waits for the row's text first, because the count alone could be read before the
        // placeholder is bound.
        AppTestRunner.idleUntil(() -> TabsTest.text(comingUp, 0, R.id.title).length() > 0);
        assertEquals(1, comingUp.getAdapter().getItemCount());
        View row = comingUp.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("No upcoming broadcasts", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // The placeholder hides its options button, so it can't start a calendar event for a
        // broadcast that doesn't exist.
        assertEquals(View.GONE, row.findViewById(R.id.quick_features).getVisibility());
    }

    @Test
    public void favoriteNeedsSignInThenAddsAndRemovesOnTheServerAndLocally() {
        NavigationActivity main = openStation(0);
        RecyclerView card = AppTestRunner.list(main, 1, 1);
        // While signed out, the favorite button opens the web view at forgot_pass_url instead of
        // saving anything.
        AppTestRunner.tap(card, 0, R.id.favorite);
        Intent signIn = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), signIn.getComponent().getClassName());
        assertEquals(main.getString(R.string.forgot_pass_url), signIn.getStringExtra("URL"));

        // Writes the token directly, so the next tap runs as signed in without going through the
        // sign-in page.
        signIn(ANN);
        DBHandler db = new DBHandler(main);
        AppTestRunner.tap(card, 0, R.id.favorite);
        // The local database is the first sign that the add finished; the label and the server are
        // checked only after it holds "101".
        AppTestRunner.idleUntil(() -> db.isFavorited("101"));
        TextView favorite = card.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.favorite);
        assertEquals("Favorited", favorite.getText().toString());
        assertEquals(1, ApiCalls.favorites(main, ANN).size());

        // Removing asks first, through the snackbar's action.
        favorite.performClick();
        // The snackbar's action view is found through the decor view, since it isn't part of the
        // fragment's layout, and may not exist until the looper runs.
        AppTestRunner.idleUntil(() -> main.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_action) != null);
        main.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_action).performClick();
        AppTestRunner.idleUntil(() -> !db.isFavorited("101"));
        assertEquals("Favorite", favorite.getText().toString());
        assertTrue(ApiCalls.favorites(main, ANN).isEmpty());
    }

    @Test
    public void shareOffersAnInviteOrAPlainTextShare() {
        NavigationActivity main = openStation(0);
        RecyclerView card = AppTestRunner.list(main, 1, 1);
        AppTestRunner.tap(card, 0, R.id.share_button);
        // Entry 0 of the share dialog is the app invite; entry 1, below, is the plain text share.
        choose(0);
        Intent invite = shadowOf(main).getNextStartedActivity();
        assertEquals(AppInviteInvitation.ACTION_APP_INVITE, invite.getAction());
        assertEquals("Listen to Dorrovel 88.1 on Christian Radio!", invite.getStringExtra(AppInviteInvitation.EXTRA_MESSAGE));
        assertEquals("https://www.dorrovel.com/station/wdrv.html", invite.getParcelableExtra(AppInviteInvitation.EXTRA_DEEP_LINK).toString());

        AppTestRunner.tap(card, 0, R.id.share_button);
        choose(1);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // The started activity is a chooser, and the send intent it offers is carried in
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Christian Radio: Dorrovel 88.1", share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void ministryDetailPlaysTheLatestEpisodeAndOpensItsOfferAndBroadcasts() {
        NavigationActivity main = AppTestRunner.openMain();
        AppTestRunner.tab(main, 2);
        AppTestRunner.tap(AppTestRunner.list(main, 7, 8), 0, R.id.card_view);
        AppTestRunner.idleUntil(() -> AppTestRunner.shown(main) instanceof MinistriesDetailFragment);
        RecyclerView card = AppTestRunner.list(main, 1, 1);
        assertEquals("Pastor Ann Miller", TabsTest.text(card, 0, R.id.follow_station_label));

        AppTestRunner.tap(card, 0, R.id.play_button);
        // Waits until the stub server counts a hit on that stream, so the broadcast checked next
        // is the one sent for the latest episode.
        AppTestRunner.idleUntil(() -> ApiServer.current().streamHits(5002) == 1);
        Intent play = AppTestRunner.lastBroadcast("com.dorrovel.android.mediabroadcastreceiver");
        assertEquals("https://streams.radio-service.example/ministries/grace-hour/walking-in-light.mp3",
                play.getStringExtra("Media Details - File"));

        RecyclerView offer = AppTestRunner.list(main, 6, 1);
        assertEquals("The Grace Hour study guide", TabsTest.text(offer, 0, R.id.card_title));
        AppTestRunner.tap(offer, 0, R.id.card_button);
        Intent offerPage = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), offerPage.getComponent().getClassName());
        assertEquals("https://www.radio-service.example/offers/grace-hour", offerPage.getStringExtra("URL"));

        // The older broadcast opens through the episode endpoint and plays its archive.
        RecyclerView broadcasts = AppTestRunner.list(main, 9, 2);
        assertEquals("Faith That Holds", TabsTest.text(broadcasts, 1, R.id.card_title));
        AppTestRunner.rebindFirst(broadcasts, R.id.card_title);
        AppTestRunner.tap(broadcasts, 1, R.id.container_linear_layout);
        // The current screen is already a MinistriesDetailFragment, so the wait also needs the new
        // view and its header showing the episode title.
        AppTestRunner.idleUntil(() -> AppTestRunner.shown(main) instanceof MinistriesDetailFragment
                && AppTestRunner.shown(main).getView() != null
                && "Faith That Holds".equals(((TextView) AppTestRunner.shown(main).getView().findViewById(R.id.header_tv)).getText().toString()));
        RecyclerView episode = AppTestRunner.list(main, 1, 1);
        AppTestRunner.tap(episode, 0, R.id.play_button);
        // A separate counter from the first play, so a match here means the archive stream was
        // requested, not the latest episode again.
        AppTestRunner.idleUntil(() -> ApiServer.current().streamHits(5001) == 1);
        assertEquals("https://streams.radio-service.example/archive/grace-hour/faith-that-holds.mp3",
                AppTestRunner.lastBroadcast("com.dorrovel.android.mediabroadcastreceiver").getStringExtra("Media Details - File"));
    }

    /**
     * Opens the main screen, taps the station at the given list position and waits until its
     * detail fragment is shown.
     */
    static NavigationActivity openStation(int position) {
        NavigationActivity main = AppTestRunner.openMain();
        AppTestRunner.tap(AppTestRunner.list(main, 7, 9), position, R.id.container_linear_layout);
        AppTestRunner.idleUntil(() -> AppTestRunner.shown(main) instanceof StationDetailFragment);
        return main;
    }

    /**
     * Sets both the token and the logged-in flag, because Datastore keeps them apart: clearing
     * only the token leaves the user signed in.
     */
    static void signIn(String token) {
        Datastore datastore = new Datastore(RuntimeEnvironment.getApplication());
        datastore.setToken(token);
        datastore.setLoggedIn(token);
    }

    /** Picks an entry of the options dialog shown last. */
    static void choose(int which) {
        // Only the most recent dialog is used, so callers must invoke choose right after the tap
        // that opens it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list;
        try {
            // The app shows both the platform's and the support library's AlertDialog.
            list = (ListView) dialog.getClass().getMethod("getListView").invoke(dialog);
        } catch (ReflectiveOperationException e) {
            // Any reflective failure becomes an assertion error with its cause, so a dialog with
            // no list view fails the test rather than being skipped.
            throw new AssertionError(e);
        }
        // A fresh row view is built for the entry; the position and id are both `which`, as the
        // dialog's click listener gets them.
        list.performItemClick(list.getAdapter().getView(which, null, list), which, which);
        // Idles the main looper so the handling of the chosen entry, such as starting an activity,
        // is done before the caller asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

}
