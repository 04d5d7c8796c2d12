/*
 * Handles a navigation tap on the word-matching screen. A pending selection is first resolved
 * against the primary target in mode 1, or the alternate target in any other mode. Then, while the
 * screen is interactive and the remaining count is zero, the screen completes if its answers pass
 * the completeness check.
 */
package app.games.endgame;

import android.view.View;

import app.util.TouchFeedbackListener;

public class NavClickListener implements TouchFeedbackListener.OnTapListener {

    public final MatchWordsFragment screen;

    public NavClickListener(MatchWordsFragment screen) {
        this.screen = screen;
    }


    @Override
    public boolean onTap(View v) {
        if (MatchWordsFragment.getSelected(screen) != null) {
            if (MatchWordsFragment.getMode(screen) == 1)
                MatchWordsFragment.handleSelection(screen, MatchWordsFragment.getSelected(screen), MatchWordsFragment.getPrimaryTarget(screen));
            else
                MatchWordsFragment.handleAlternateSelection(screen, MatchWordsFragment.getSelected(screen), MatchWordsFragment.getAlternateTarget(screen));
        }
        if (MatchWordsFragment.isInteractive(screen)) {
            if (MatchWordsFragment.getRemainingCount(screen) == 0) {
                if (MatchWordsFragment.isComplete(screen, MatchWordsFragment.getAnswers(screen)))
                    MatchWordsFragment.complete(screen);
            }
        }
        return false;
    }
}
