/*
 * Timer tick for vocabulary playback. It logs the time since the host's last tick. While the
 * activity reports playback running, it advances a page unless playback is paused, and restarts
 * the timer with 0 in both cases.
 */
package app.games.endgame;

import android.util.Log;

import com.norvotix.activities.baseGames.wpActivity;

import app.util.AppUtils;

public class GameTimerRunnable implements Runnable {
    public final VocabularyFragment host;

    public GameTimerRunnable(VocabularyFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        Log.d(
                "timerSSs",
                AppUtils.getServerTime() - VocabularyFragment.getLastTickTime(host) + " "
        );

        // When playback is off no new timer is started, so the chain of ticks ends here.
        if (VocabularyFragment.getActivityRef(host).get().isVocabularyPlaying()) {
            if (!VocabularyFragment.getActivityRef(host).get().isVocabularyPaused()) {
                host.advancePage();
                host.startTimer(0L);
            } else {
                host.startTimer(0L);
            }
        }
    }
}
