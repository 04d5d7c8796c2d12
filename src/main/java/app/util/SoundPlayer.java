/*
 * Plays short sounds looked up by idA and idB, plus fixed right and wrong feedback sounds, and
 * reports start, completion and error through one PlayerCallback kept in a ListenerHolder.
 * playDelayed picks one of three players: MediaPlayer for local play, ExoPlayer for online play
 * below Android M, and a second MediaPlayer from M on, each started after the caller's delay. The
 * helper listener and runnable classes reach back in through the static accessors, and release()
 * frees the three playback players.
 */
package app.util;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;

public class SoundPlayer {
    /**
     * Null until setListeners runs; the callback sites here check it first, so sounds played
     * before then report nothing.
     */
    public ListenerHolder listeners;
    public Context context;
    public MediaPlayer player;
    /**
     * MediaPlayer used for online sounds on Android M and later, where it can change playback
     * speed.
     */
    public MediaPlayer streamPlayer;
    /**
     * Used for online sounds below Android M, where MediaPlayer cannot set playback speed.
     */
    public com.google.android.exoplayer2.SimpleExoPlayer exoPlayer;
    /**
     * Used only by playFeedback, and release() leaves it alone.
     */
    public MediaPlayer effectPlayer;
    /**
     * Length in ms of the last sound, at least 1000. It is reset to 0 at each playDelayed call and
     * stays 0 when a call fails before it is set.
     */
    public long duration = 0;

    public static MediaPlayer getPlayer(SoundPlayer player) {
        return player.player;
    }

    public static ListenerHolder getListeners(SoundPlayer player) {
        return player.listeners;
    }

    public static com.google.android.exoplayer2.SimpleExoPlayer getExoPlayer(SoundPlayer player) {
        return player.exoPlayer;
    }

    public static MediaPlayer setPlayer(SoundPlayer player, MediaPlayer newPlayer) {
        return player.player = newPlayer;
    }

    public SoundPlayer(Context context) {
        this.context = context;
    }

    /**
     * Creates the holder on first use so setListeners can fill it; later calls return the same
     * holder.
     */
    public final ListenerHolder ensureListeners() {
        if (listeners != null) {
            return listeners;
        }

        listeners = new ListenerHolder();
        return listeners;
    }

    /**
     * Each player is set to null after release, so a second call or a later playDelayed does not
     * touch a freed player.
     */
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }
        if (streamPlayer != null) {
            streamPlayer.release();
            streamPlayer = null;
        }
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Plays at once; the same as playDelayed with delay 0.
     */
    public long play(int idB, int idA, boolean isOnline, float speed) {
        return playDelayed(idB, idA, isOnline, speed, 0);
    }

    /**
     * Returns duration, which stays 0 when setup fails. idB 0 and a null sound URI are reported to
     * the error callback with idB.
     */
    public long playDelayed(int idB, int idA, boolean isOnline, float speed, long delay) {
        duration = 0;

        if (idB != 0) {
            // IntHolder(1) is posted only for plays without a delay and for idA other than 1.
            if (delay == 0) {
                if (idA != 1) {
                    EventBus.getDefault().post(new IntHolder(1));
                }
            }
            Uri mUri = MediaFiles.getSoundUri(context, idA, idB);

            // Stops and frees any earlier MediaPlayer sounds first, so the new sound does not play
            // over them. exoPlayer is replaced only on its own path below.
            if (player != null) {
                try {
                    player.reset();
                    player.release();
                    player = null;
                } catch (Exception ex) {
                    Log.e("+++", "VocabularyFragment->StopSound->Exception: " + ex.toString());
                }
            }
            if (streamPlayer != null) {
                try {
                    streamPlayer.reset();
                    streamPlayer.release();
                    streamPlayer = null;
                } catch (Exception ex) {
                    Log.e("+++", "VocabularyFragment->StopSound->Exception: " + ex.toString());
                }
            }

            // Local path; playback speed is not applied here. If create returns null, getDuration
            // throws and the catch reports onError.
            if (!isOnline && mUri != null) {
                try {
                    player = MediaPlayer.create(context, mUri);
                    Handler handler = new Handler();
                    handler.postDelayed(new MediaStartRunnable(this, idB), delay);
                    // Example: a 640 ms clip gives 1000, and a 2300 ms clip gives 2300.
                    duration = Math.max(1000, player.getDuration());
                    player.setOnCompletionListener(new PlaybackCompletionListener(this, idB));
                    player.setOnErrorListener(new PlaybackErrorListener(this, idB));

                } catch (Exception e) {
                    e.printStackTrace();
                    if (listeners != null) {
                        ListenerHolder.getErrorListener(listeners).onError(idB);
                    }
                }

            } else if (isOnline && mUri != null) {

                // MediaPlayer.setPlaybackParams needs API 23 (M), so older devices get ExoPlayer,
                // which can honour speed.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

                    try {
                        // Each sound gets a new ExoPlayer, so its speed and listener are this
                        // call's speed and idB.
                        if (exoPlayer != null) {
                            exoPlayer.release();
                        }
                        exoPlayer = com.google.android.exoplayer2.ExoPlayerFactory.newSimpleInstance(context, new com.google.android.exoplayer2.trackselection.DefaultTrackSelector());
                        // The second argument is pitch, kept at 1 so only tempo changes.
                        exoPlayer.setPlaybackParameters(new com.google.android.exoplayer2.PlaybackParameters(speed, 1f));
                        exoPlayer.addListener(new PlayerStateListener(this, idB));

                        com.google.android.exoplayer2.upstream.DataSpec dataSpec = new com.google.android.exoplayer2.upstream.DataSpec(mUri);
                        com.google.android.exoplayer2.upstream.FileDataSource mediaDataSourceFactory = new com.google.android.exoplayer2.upstream.FileDataSource();
                        // Opened here so that getUri() below returns the file's URI for
                        // ExtractorMediaSource.
                        mediaDataSourceFactory.open(dataSpec);
                        MediaSourceProvider mediaSourceFactory = new MediaSourceProvider(this, mediaDataSourceFactory);


                        com.google.android.exoplayer2.source.ExtractorMediaSource mediaSource = new com.google.android.exoplayer2.source.ExtractorMediaSource(mediaDataSourceFactory.getUri(),
                                mediaSourceFactory,
                                new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory(),
                                null,
                                null);

                        exoPlayer.prepare(mediaSource);

                        Handler handler = new Handler();
                        // playWhenReady stays false until DelayedPlayerStart runs after delay ms.
                        handler.postDelayed(new DelayedPlayerStart(this), delay);
                        // The player prepares in the background and has no length yet, so the
                        // length is read from the file, at least 1000 ms as on the other paths.
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(context, mUri);
                        // If the file has no duration metadata, parseLong throws and the catch
                        // below reports onError for idB.
                        duration = Math.max(1000, Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                        retriever.release();
                        if (listeners != null) {
                            // onStart is reported during setup, before the delayed start actually
                            // begins playback.
                            ListenerHolder.getStartListener(listeners).onStart(idB);
                        }

                    } catch (Exception e) {
                        if (listeners != null) {
                            ListenerHolder.getErrorListener(listeners).onError(idB);
                        }
                    }

                } else {
                    try {
                        // Playback starts after the caller's delay, as on the other paths.
                        streamPlayer = MediaPlayer.create(context, mUri);
                        // create returns null when the file cannot be prepared; in that case
                        // nothing is reported and duration stays 0.
                        if (streamPlayer != null) {
                            streamPlayer.setPlaybackParams(streamPlayer.getPlaybackParams().setSpeed(speed));
                            duration = Math.max(1000, streamPlayer.getDuration());
                            Handler handler = new Handler();
                            handler.postDelayed(new StreamStartRunnable(this, streamPlayer), delay);
                            if (listeners != null) {
                                ListenerHolder.getStartListener(listeners).onStart(idB);
                            }

                            // CompletionListener releases the finished player and reports
                            // completion 500 ms later; ErrorListener reports the error at once.
                            streamPlayer.setOnCompletionListener(new CompletionListener(this, idB));
                            streamPlayer.setOnErrorListener(new ErrorListener(this, idB));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (listeners != null) {
                            ListenerHolder.getErrorListener(listeners).onError(idB);
                        }
                    }
                }

            } else {
                if (listeners != null) {
                    ListenerHolder.getErrorListener(listeners).onError(idB);
                }
            }

        } else {
            if (listeners != null) {
                ListenerHolder.getErrorListener(listeners).onError(idB);
            }
        }
        return duration;
    }

    /**
     * result 0 plays raw "wrong", 1 plays raw "correct", and any other value does nothing.
     */
    public void playFeedback(int result) {
        try {
            Uri uri = null;

            switch (result) {
                case 0: { // wrong
                    uri = Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + "wrong");
                    break;
                }

                case 1: {// correct
                    uri = Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + "correct");
                    break;
                }
            }

            if (uri != null) {
                Log.d("reiojnhklrhjei", uri.toString());
                // Frees the previous feedback player before creating the next; a feedback sound
                // still playing is cut off.
                if (effectPlayer != null) {
                    effectPlayer.release();
                }

                // create can return null; the NullPointerException from start() is then caught and
                // logged below.
                effectPlayer = MediaPlayer.create(context, uri);
                effectPlayer.start();
            }
        } catch (Exception ex) {
            Log.d("reiojnhklrhjei", ex.getMessage() + " ");
        }
    }

    /**
     * One object serves as start, completion and error callback; calling this again replaces all
     * three.
     */
    public void setListeners(PlayerCallback listeners) {
        ListenerHolder.setStartListener(ensureListeners(), listeners);
        ListenerHolder.setCompletionListener(ensureListeners(), listeners);
        ListenerHolder.setErrorListener(ensureListeners(), listeners);
    }

    /**
     * Callbacks get the sound's idB as soundIndex; the callers here do not read their boolean
     * results.
     */
    public interface PlayerCallback {
        boolean onStart(int soundIndex);

        boolean onCompletion(int soundIndex);

        boolean onError(int soundIndex);
    }

    /**
     * Holds the three callbacks separately, though setListeners fills them with the same object.
     * The static accessors let the listener classes in this package read them.
     */
    static class ListenerHolder {
        public PlayerCallback startListener;
        public PlayerCallback completionListener;
        public PlayerCallback errorListener;

        public ListenerHolder() {
        }

        public static PlayerCallback getStartListener(ListenerHolder listener) {
            return listener.startListener;
        }

        public static PlayerCallback getErrorListener(ListenerHolder listener) {
            return listener.errorListener;
        }

        public static PlayerCallback getCompletionListener(ListenerHolder listener) {
            return listener.completionListener;
        }

        public static PlayerCallback setStartListener(ListenerHolder listener, PlayerCallback callback) {
            return listener.startListener = callback;
        }

        public static PlayerCallback setErrorListener(ListenerHolder listener, PlayerCallback callback) {
            return listener.errorListener = callback;
        }

        public static PlayerCallback setCompletionListener(ListenerHolder listener, PlayerCallback callback) {
            return listener.completionListener = callback;
        }
    }
}
