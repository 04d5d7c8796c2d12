/*
 * Opens the next alphabet game once its lessons are loaded, then clears the activity's pending
 * runnable and handler.
 */
package app.game.animation;

import android.util.Log;

import com.norvotix.activities.baseGames.alphabetActivity;

// =========================================================================
// 1. Runnable do otwierania kolejnej gry
// =========================================================================
public class AlphabetNextGameRunnable implements Runnable {

    public final alphabetActivity activity;

    public AlphabetNextGameRunnable(alphabetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Log.d("shouldOpenNextGame", "run");
        // If the lesson list is null or empty, the method returns without doing anything, so
        // showGame only runs when there is at least one lesson.
        if (alphabetActivity.getLessons(activity) != null && alphabetActivity.getLessons(activity).size() > 0) {
            alphabetActivity.setShouldOpenNextGame(activity, false);
            // The game shown is the one at the activity's current index.
            activity.showGame(alphabetActivity.getCurrentIndex(activity));
            // The stored runnable and handler are set to null only after the game is shown.
            alphabetActivity.setNextIterationRunnable(activity, null);
            alphabetActivity.setHandler(activity, null);
        }
    }
}
