/*
 * Runs a media browser service whose media session turns headset and media-key presses into
 * GameSettings changes. onCreate builds the session, publishes its token, attaches the callback,
 * requests music-stream audio focus, and marks the session playing and active. onStartCommand
 * hands each start intent to the session so that media-button intents reach the callback. The play
 * and pause keys, audio focus gain and transient focus loss each write the audio-focused flag
 * through GameSettings. setPlaybackState keeps the session's advertised state and allowed actions
 * in step.
 */
package com.norvotix.utils;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;

import androidx.media.MediaBrowserServiceCompat;

import com.norvotix.R;

import java.util.List;

import androidx.media.session.MediaButtonReceiver;
import settings.GameSettings;

public class MediaPlayerService extends MediaBrowserServiceCompat
{
    public MediaSessionCompat mediaSession;

    @Override
    public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints)
    {
        // A non-null root lets every client connect. Its id is the app name string and it carries
        // no extras.
        return new BrowserRoot(getString(R.string.app_name), null);
    }

    @Override
    public void onLoadChildren(String parentId, Result<List<MediaBrowserCompat.MediaItem>> result)
    {
        // Sending null answers every parent id with no list of items, so there is nothing to
        // browse.
        result.sendResult(null);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Kept as a Context for the anonymous callbacks below, which pass it to GameSettings.
        final Context service = this;

        mediaSession = new MediaSessionCompat(this, MediaPlayerService.class.getSimpleName());
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

        // The token is published only after the session exists, so browser clients that connect
        // are bound to this session.
        setSessionToken(mediaSession.getSessionToken());
        mediaSession.setCallback(new MediaSessionCompat.Callback()
        {
            @Override
            public boolean onMediaButtonEvent(Intent mediaButtonEvent)
            {
                KeyEvent keyEvent = mediaButtonEvent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                // Only key releases act, so each press is handled once rather than on both its
                // down and up events. Other key codes fall through with no effect.
                if (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_UP)
                {
                    int keyCode = keyEvent.getKeyCode();
                    switch (keyCode)
                    {
                        case KeyEvent.KEYCODE_HEADSETHOOK:
                            GameSettings.handleHeadsetHook(service);
                            break;
                        case KeyEvent.KEYCODE_MEDIA_PLAY:
                            setPlaybackState(PlaybackStateCompat.STATE_PLAYING);
                            GameSettings.setAudioFocused(service, true);
                            break;
                        case KeyEvent.KEYCODE_MEDIA_PAUSE:
                            setPlaybackState(PlaybackStateCompat.STATE_PAUSED);
                            // Pause marks audio as not focused, the same as a transient focus loss.
                            GameSettings.setAudioFocused(service, false);
                            break;
                    }
                }
                // Returning true for every intent, handled or not, means the superclass's
                // media-button handling, which would turn keys into onPlay or onPause calls, is
                // never run.
                return true;
            }

            @Override
            public void onPause()
            {
                super.onPause();
                // Transport-control pauses only update the advertised session state. Unlike the
                // pause key, they leave the GameSettings flag as it was.
                setPlaybackState(PlaybackStateCompat.STATE_PAUSED);
            }

            @Override
            public void onPlay()
            {
                super.onPlay();
                setPlaybackState(PlaybackStateCompat.STATE_PLAYING);
            }

            @Override
            public void onStop()
            {
                super.onStop();
            }

            @Override
            public void onCommand(String command, Bundle extras, ResultReceiver cb)
            {
                super.onCommand(command, extras, cb);
            }
        });

        final AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioManager != null)
        {
            // Asks for lasting focus on the music stream. The listener acts only on transient loss
            // and full gain, so any other focus change leaves the flag unchanged.
            audioManager.requestAudioFocus(new AudioManager.OnAudioFocusChangeListener()
            {
                @Override
                public void onAudioFocusChange(int focusChange)
                {
                    switch (focusChange)
                    {
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            GameSettings.setAudioFocused(service, false);
                            break;
                        case AudioManager.AUDIOFOCUS_GAIN:
                            GameSettings.setAudioFocused(service, true);
                            break;
                    }
                }
            }, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }

        setPlaybackState(PlaybackStateCompat.STATE_PLAYING);
        mediaSession.setActive(true);
    }

    @Override
    public int onStartCommand(Intent startIntent, int flags, int startId)
    {
        // A media-button start intent is handed to the session, which routes its key event to
        // onMediaButtonEvent above.
        MediaButtonReceiver.handleIntent(mediaSession, startIntent);
        return super.onStartCommand(startIntent, flags, startId);
    }

    /**
     * Replaces the session's whole playback state. Playing offers play-pause and pause, paused
     * offers play-pause and play, and any other state offers only stop; for example, STATE_PAUSED
     * yields ACTION_PLAY_PAUSE | ACTION_PLAY. Position is always unknown and speed 0. mediaSession
     * must already exist.
     */
    public final void setPlaybackState(int state)
    {
        PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder();
        switch (state)
        {
            case PlaybackStateCompat.STATE_PLAYING:
                stateBuilder.setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE |
                        PlaybackStateCompat.ACTION_PAUSE);
                break;
            case PlaybackStateCompat.STATE_PAUSED:
                stateBuilder.setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE |
                        PlaybackStateCompat.ACTION_PLAY);
                break;
            default:
                stateBuilder.setActions(PlaybackStateCompat.ACTION_STOP);
                break;
        }
        stateBuilder.setState(state, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 0);
        mediaSession.setPlaybackState(stateBuilder.build());
    }
}
