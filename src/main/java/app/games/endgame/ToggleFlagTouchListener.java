/*
 * Tap handler that resumes playback on the held VocabularyFragment through its static
 * resumePlaybackOf helper, passing true.
 */
package app.games.endgame;

import android.view.View;

import app.util.TouchFeedbackListener;

public class ToggleFlagTouchListener implements TouchFeedbackListener.OnTapListener
{
    public final VocabularyFragment fragment;

    public ToggleFlagTouchListener(VocabularyFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onTap(View target)
    {
        VocabularyFragment.resumePlaybackOf(fragment, true);
        return false;
    }
}
