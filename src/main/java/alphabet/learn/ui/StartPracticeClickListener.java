/*
 * The begin button's tap handler: it advances the host activity's game, resets its progress bar to
 * 0 and logs a screen view.
 */
package alphabet.learn.ui;

import android.view.View;

import app.util.AnalyticsScreenTracker;

import app.util.TouchFeedbackListener;

public class StartPracticeClickListener
    implements TouchFeedbackListener.OnTapListener
{

    @Override
    public boolean onTap(View view)
    {
        // The game is advanced before progress is reset, and both go through the activity field of
        // PracticeStartFragment.
        PracticeStartFragment.getActivity(fragment).advanceGame();
        PracticeStartFragment.getActivity(fragment).setProgress(false, 0.0F);
        (new AnalyticsScreenTracker()).trackScreen(fragment.getActivity(), "All Games - Alphabet ABC");
        return false;
    }

    public final PracticeStartFragment fragment;

    public StartPracticeClickListener(PracticeStartFragment practicestartfragment)
    {
        fragment = practicestartfragment;
    }
}
