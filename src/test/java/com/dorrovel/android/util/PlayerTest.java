/*
 * A media-details broadcast makes NavigationActivity show its mini player. Calls on MusicService's
 * session callback then move playback through buffering, playing and paused. The test follows the
 * status broadcasts, the progress dialog and the play/pause button's selected state.
 * ShadowMediaPlayer is given the stream's media info before playing. Other tests check that the
 * activity's receiver is registered only while resumed and that the screen copes with no service
 * connection.
 */
package com.dorrovel.android.util;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.TextView;

import com.dorrovel.android.AppTestRunner;
import com.dorrovel.android.R;
import com.dorrovel.android.activity.NavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The media broadcast shows the mini player, and MusicService plays the stream. */
@RunWith(AppTestRunner.class)
public class PlayerTest {

    private static final String STREAM = "https://streams.radio-service.example/wdrv.mp3";

    @Test
    public void aStationsPlayShowsTheMiniPlayerAndTheServicePlaysAndPausesIt() {
        // MediaInfo(60000, 500) is a 60-second stream whose preparation takes 500 ms. This is why
        // the state still reads buffering right after the play call.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM), new ShadowMediaPlayer.MediaInfo(60000, 500));
        NavigationActivity main = AppTestRunner.openMain();
        // Playback state is later read through this controller, so the test waits for it to exist.
        AppTestRunner.idleUntil(() -> MediaControllerCompat.getMediaController(main) != null);

        Intent play = new Intent("com.dorrovel.android.mediabroadcastreceiver")
                .putExtra("Media Details - StationName", "Dorrovel 88.1")
                .putExtra("Media Details - File", STREAM)
                .putExtra("Media Details - Image", "https://images.radio-service.example/logos/wdrv.png")
                .putExtra("Media Details - NowPlaying", "Morning with WDRV")
                .putExtra("Media Details - Seopath", "wdrv");
        main.sendBroadcast(play);
        // Broadcasts are delivered on the main looper, so it is run before the mini player is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.media_changer_container).getVisibility());
        assertEquals("Morning with WDRV", ((TextView) main.findViewById(R.id.media_changer_title)).getText().toString());
        assertEquals("Dorrovel 88.1", ((TextView) main.findViewById(R.id.media_changer_subtitle)).getText().toString());

        // Under Robolectric the transport controls stop short of the session, so its callback is
        // driven as they would drive it.
        MusicService service = AppTestRunner.musicService;
        Bundle details = play.getExtras();
        // The media id is the stream URL, and the extras are the same details the broadcast
        // carried.
        service.mMediaSessionCallback.onPlayFromMediaId(STREAM, details);
        shadowOf(Looper.getMainLooper()).idle();
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(main);
        assertEquals(PlaybackStateCompat.STATE_BUFFERING, controller.getPlaybackState().getState());
        // Buffering Status reads 0 when buffering starts and 1 once it ends.
        assertEquals(0, lastInt("com.dorrovel.android.bufferingstatus", "Buffering Status"));
        // getLatestDialog is the last dialog shown; here, the one raised for buffering.
        ProgressDialog buffering = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(buffering.isShowing());

        AppTestRunner.idleUntil(() -> controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING);
        assertEquals(1, lastInt("com.dorrovel.android.bufferingstatus", "Buffering Status"));
        // Playback Status reads 0 while playing and 1 when paused.
        assertEquals(0, lastInt("com.dorrovel.android.playbackstatus", "Playback Status"));
        assertFalse(buffering.isShowing());
        View playPause = main.findViewById(R.id.play_pause_button);
        // Selected marks the paused state; playing leaves it unselected.
        assertFalse(playPause.isSelected());

        service.mMediaSessionCallback.onPause();
        AppTestRunner.idleUntil(() -> controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PAUSED);
        assertEquals(1, lastInt("com.dorrovel.android.playbackstatus", "Playback Status"));
        assertTrue(playPause.isSelected());

        service.mMediaSessionCallback.onPlay();
        AppTestRunner.idleUntil(() -> controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING);
        assertFalse(playPause.isSelected());

        // Another station chosen while one plays is played, so the button's next tap pauses.
        main.sendBroadcast(new Intent(play).putExtra("Media Details - File", "https://streams.radio-service.example/whpe.mp3"));
        shadowOf(Looper.getMainLooper()).idle();
        playPause.performClick();
        assertTrue(playPause.isSelected());
    }

    @Test
    public void theReceiverIsRegisteredOnlyWhileTheScreenIsResumed() {
        AppTestRunner.bindMusicService();
        ActivityController<NavigationActivity> screen = Robolectric.buildActivity(NavigationActivity.class).setup();
        // Pausing and resuming before counting catches a receiver registered again without the old
        // one removed: the count must still be 1.
        screen.pause().resume();
        assertEquals(1, receiversOf(screen.get()));
        screen.pause().stop().destroy();
        assertEquals(0, receiversOf(screen.get()));
    }

    @Test
    public void withoutAPlayerConnectionTheButtonAndLeavingDoNothing() {
        // MusicService cannot be bound, so the activity never gets a media controller, as the null
        // check confirms.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class));
        ActivityController<NavigationActivity> screen = Robolectric.buildActivity(NavigationActivity.class).setup();
        assertNull(MediaControllerCompat.getMediaController(screen.get()));
        View playPause = screen.get().findViewById(R.id.play_pause_button);
        // Two clicks with no controller must neither throw nor toggle the button.
        playPause.performClick();
        playPause.performClick();
        assertFalse(playPause.isSelected());
        screen.pause().stop().destroy();
        // Running the looper after destroy makes work posted during teardown run, and fail, inside
        // the test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int receiversOf(NavigationActivity activity) {
        int count = 0;
        for (ShadowApplication.Wrapper wrapper : shadowOf(activity.getApplication()).getRegisteredReceivers()) {
            // Matching by name prefix counts the activity's inner and anonymous receiver classes
            // too.
            if (wrapper.getBroadcastReceiver().getClass().getName().startsWith(NavigationActivity.class.getName())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void pauseWhilePreparingKeepsTheStreamFromStarting() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM), new ShadowMediaPlayer.MediaInfo(60000, 500));
        AppTestRunner.openMain();
        MusicService service = AppTestRunner.musicService;
        // The pause comes before the 500 ms preparation ends. After 2 seconds of looper time,
        // buffering must still read 0 and playback paused (1), so the stream never started.
        service.mMediaSessionCallback.onPlayFromMediaId(STREAM, new Bundle());
        service.mMediaSessionCallback.onPause();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(0, lastInt("com.dorrovel.android.bufferingstatus", "Buffering Status"));
        assertEquals(1, lastInt("com.dorrovel.android.playbackstatus", "Playback Status"));
    }

    private static int lastInt(String action, String key) {
        // -1 comes back when the broadcast lacks the key, a value neither status uses.
        return AppTestRunner.lastBroadcast(action).getIntExtra(key, -1);
    }
}
