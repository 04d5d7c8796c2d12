/*
 * Tap handler that restarts the level of the EndGameLevelsFragment it was built with, through that
 * class's static restartLevel helper.
 */
package app.games.endgame;

import android.view.View;

import app.util.TouchFeedbackListener;

public class ContinueClickListener2 implements TouchFeedbackListener.OnTapListener
{
    public final EndGameLevelsFragment fragment;

    public ContinueClickListener2(EndGameLevelsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onTap(View target)
    {
        EndGameLevelsFragment.restartLevel(fragment);
        return false;
    }
}
