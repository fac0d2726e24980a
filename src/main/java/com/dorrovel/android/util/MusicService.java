/*
 * Runs a media-browser service that plays one remote stream at a time through a single
 * MediaPlayer, driven by the transport controls of its MediaSessionCompat. onCreate builds the
 * player and an active session and publishes the session token. onPlayFromMediaId resets the
 * player and prepares the URL asynchronously, and onPrepared starts it only if no pause came in
 * between. The two flags mPrepared and mPlayWhenPrepared carry that hand-off between the session
 * callback and the player callback. Playback changes are published both as the session's state
 * and, as single integer extras, under the two broadcast actions.
 */
package com.dorrovel.android.util;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays one stream at a time for NavigationActivity's MediaBrowserCompat; the media id is the
 * stream URL. Besides the session's playback state,
 * it broadcasts "com.dorrovel.android.bufferingstatus" (0 while preparing, 1 once playing) and
 * "com.dorrovel.android.playbackstatus" (1 paused, 0 playing) for the activity's receiver.
 */
public class MusicService extends MediaBrowserServiceCompat implements MediaPlayer.OnPreparedListener {

    /**
     * Also used as the session tag and as the browser root id.
     */
    private static final String TAG = "MusicService";
    public static final String BUFFERING_STATUS_ACTION = "com.dorrovel.android.bufferingstatus";
    public static final String PLAYBACK_STATUS_ACTION = "com.dorrovel.android.playbackstatus";

    private MediaSessionCompat mMediaSessionCompat;
    private MediaPlayer mMediaPlayer;
    /**
     * True from onPrepared until the next stream resets the player; start and pause are only
     * called on the player while it is true.
     */
    private boolean mPrepared;
    /**
     * The latest play or pause request, read by onPrepared to decide whether to start once
     * buffering ends.
     */
    private boolean mPlayWhenPrepared;

    final MediaSessionCompat.Callback mMediaSessionCallback = new MediaSessionCompat.Callback() {
        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            super.onPlayFromMediaId(mediaId, extras);
            // Returns a used player to its idle state, since setDataSource is only allowed there.
            mMediaPlayer.reset();
            // Cleared so that an onPlay during buffering only records the request instead of
            // starting an unprepared player.
            mPrepared = false;
            mPlayWhenPrepared = true;
            try {
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mMediaPlayer.setDataSource(mediaId);
                // Returns at once; onPrepared is called when the stream is ready.
                mMediaPlayer.prepareAsync();
                setState(PlaybackStateCompat.STATE_BUFFERING);
                sendStatus(BUFFERING_STATUS_ACTION, "Buffering Status", 0);
            } catch (IOException | IllegalArgumentException | IllegalStateException e) {
                // The player is left unprepared, so later onPlay calls do nothing until another
                // media id is played.
                Log.e(TAG, "could not open stream " + mediaId, e);
                setState(PlaybackStateCompat.STATE_ERROR);
            }
        }

        @Override
        public void onPlay() {
            super.onPlay();
            mPlayWhenPrepared = true;
            // Example: play arrives while the stream is still preparing, so only the flag is set
            // and onPrepared starts playback.
            if (mPrepared) {
                startPlayback();
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            // A pause during buffering thus also keeps onPrepared from starting the stream.
            mPlayWhenPrepared = false;
            if (mPrepared && mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
            // Published even when nothing was playing, so the activity shows paused at once.
            setState(PlaybackStateCompat.STATE_PAUSED);
            sendStatus(PLAYBACK_STATUS_ACTION, "Playback Status", 1);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(this);

        mMediaSessionCompat = new MediaSessionCompat(this, TAG);
        mMediaSessionCompat.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mMediaSessionCompat.setCallback(mMediaSessionCallback);
        // Commands from controllers reach the callback only while the session is active.
        mMediaSessionCompat.setActive(true);
        setState(PlaybackStateCompat.STATE_NONE);
        // Clients connect through this token, so it is set only after the session is built and
        // configured.
        setSessionToken(mMediaSessionCompat.getSessionToken());
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mPrepared = true;
        if (mPlayWhenPrepared) {
            startPlayback();
        }
    }

    private void startPlayback() {
        mMediaPlayer.start();
        setState(PlaybackStateCompat.STATE_PLAYING);
        // Buffering ends (1) and playback is on (0) in one step; the pause path sends playback 1.
        sendStatus(BUFFERING_STATUS_ACTION, "Buffering Status", 1);
        sendStatus(PLAYBACK_STATUS_ACTION, "Playback Status", 0);
    }

    private void setState(int state) {
        // Play, pause and play-from-id are advertised; the position is reported as unknown, at
        // normal speed.
        mMediaSessionCompat.setPlaybackState(new PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
                        | PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID)
                .setState(state, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1.0f)
                .build());
    }

    private void sendStatus(String action, String key, int value) {
        Intent intent = new Intent(action);
        intent.putExtra(key, value);
        sendBroadcast(intent);
    }

    @Nullable
    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, @Nullable Bundle rootHints) {
        // A non-null root lets every client connect; its child list is always empty.
        return new BrowserRoot(TAG, null);
    }

    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
        // Streams are played by URL; there is nothing to browse.
        result.sendResult(new ArrayList<MediaBrowserCompat.MediaItem>());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both are released here, so the service cannot play again after destruction.
        mMediaPlayer.release();
        mMediaSessionCompat.release();
    }
}
