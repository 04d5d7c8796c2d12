/*
 * Tap handler that calls VocabularyFragment.resumePlaybackOf for its host with false, then returns
 * false from onTap.
 */
package app.games.endgame;

import android.view.View;

import app.util.TouchFeedbackListener;

public class DialogDismissListener implements TouchFeedbackListener.OnTapListener {
    public final VocabularyFragment host;

    public DialogDismissListener(VocabularyFragment host) {
        this.host = host;
    }

    @Override
    public boolean onTap(View v) {
        VocabularyFragment.resumePlaybackOf(host, false);
        return false;
    }
}
