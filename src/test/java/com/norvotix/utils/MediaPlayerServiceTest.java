/*
 * Robolectric tests that create the media player service and check how it reacts to media buttons
 * and which transport actions each playback state publishes. The press helper finds the callback
 * the service registered on its media session and hands it a button intent. The tests then read
 * the result in two places: the playback state seen through the session's controller, and the
 * AUDIO_FOCUSED flag in the game settings preferences. The service must be created before any
 * press, because the callback is read from its live session.
 */
package com.norvotix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import settings.GameSettings;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerServiceTest {

    /** The session's callback, as the system hands it a media button (Robolectric routes no key events). */
    private static void press(MediaPlayerService service, int keyCode, int action) throws Exception {
        // The helper reads the private mImpl field and calls getCallback on that object by
        // reflection. If the support library renames either one, these lookups throw and every
        // press fails.
        Field impl = MediaSessionCompat.class.getDeclaredField("mImpl");
        impl.setAccessible(true);
        Object session = impl.get(service.mediaSession);
        MediaSessionCompat.Callback callback = (MediaSessionCompat.Callback) session.getClass().getMethod("getCallback").invoke(session);
        // onMediaButtonEvent reports whether the key was handled, so a key that the callback
        // ignores fails the test here rather than later. The KeyEvent constructor takes the action
        // first and the key code second.
        assertTrue(callback.onMediaButtonEvent(new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, keyCode))));
    }

    /**
     * Reading the state through the controller checks what a client of the session sees, not a
     * field of the service.
     */
    private static int state(MediaPlayerService service) {
        return service.mediaSession.getController().getPlaybackState().getState();
    }

    @Test
    public void headsetButtonsReachTheSessionAndTheAudioFlag() throws Exception {
        MediaPlayerService service = Robolectric.buildService(MediaPlayerService.class).create().get();
        SharedPreferences prefs = GameSettings.prefs(service);
        assertTrue(service.mediaSession.isActive());
        // Right after create, with no press, the session is already active and reports playing.
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state(service));

        press(service, KeyEvent.KEYCODE_MEDIA_PAUSE, KeyEvent.ACTION_UP);
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state(service));
        // The fallback passed to getBoolean is true, so this passes only if the pause actually
        // stored false.
        assertFalse(prefs.getBoolean(GameSettings.AUDIO_FOCUSED, true));

        // The headset's hook button toggles the flag; a key-down is not acted on.
        press(service, KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.ACTION_DOWN);
        assertFalse(prefs.getBoolean(GameSettings.AUDIO_FOCUSED, true));
        press(service, KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.ACTION_UP);
        // Here the fallback is false, so only a stored true passes.
        assertTrue(prefs.getBoolean(GameSettings.AUDIO_FOCUSED, false));
    }

    @Test
    public void pausedStateOffersPlayAndOtherStatesOnlyStop() {
        MediaPlayerService service = Robolectric.buildService(MediaPlayerService.class).create().get();
        service.setPlaybackState(PlaybackStateCompat.STATE_PAUSED);
        long actions = service.mediaSession.getController().getPlaybackState().getActions();
        // While paused, the play action is published and the pause action is not.
        assertTrue((actions & PlaybackStateCompat.ACTION_PLAY) != 0);
        assertEquals(0, actions & PlaybackStateCompat.ACTION_PAUSE);

        service.setPlaybackState(PlaybackStateCompat.STATE_STOPPED);
        // Comparing the whole mask with ACTION_STOP shows that stopped publishes that one action
        // and no other bit.
        assertEquals(PlaybackStateCompat.ACTION_STOP, service.mediaSession.getController().getPlaybackState().getActions());
    }
}
