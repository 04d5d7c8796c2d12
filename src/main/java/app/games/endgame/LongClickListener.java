/*
 * Handles a tap for EndGameFragment. It resets the host activity's session timer when a context
 * exists, increments the stored ad-show count, refreshes the answers and calls showFlowers with 1.
 */
package app.games.endgame;

import android.view.View;

import com.norvotix.activities.baseGames.wpActivity;

import app.util.PreferenceStore;
import app.util.TouchFeedbackListener;

public class LongClickListener implements TouchFeedbackListener.OnTapListener {
    public final EndGameFragment fragment;
    public LongClickListener(EndGameFragment fragment) { this.fragment = fragment; }
    @Override
    public boolean onTap(View v) {
        // The cast requires the fragment's context to be a wpActivity.
        if (fragment.getContext() != null) {
            ((wpActivity)fragment.getContext()).resetSessionTimer();
        }
        PreferenceStore.incrementShowAdCount(EndGameFragment.getContextValue(fragment));
        EndGameFragment.refreshAnswers(fragment);
        EndGameFragment.showFlowers(fragment, 1);
        return false;
    }
}
