/*
 * Each tap on the help button opens a TutorialManager over the host activity, for the page
 * position of the given AlphabetLearnFragment.
 */
package alphabet.rules.playback;

import android.content.Context;
import android.view.View;

import com.norvotix.activities.baseGames.AbstractActivity;

import app.animation.TutorialManager;
import app.util.TouchFeedbackListener;

/**
 * The page's help button: opens the letter tutorial for this page's position.
 */
public class LauncherClickListener implements TouchFeedbackListener.OnTapListener {
    public final AlphabetLearnFragment fragment;
    public final Context context;

    public LauncherClickListener(AlphabetLearnFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public boolean onTap(View view) {
        // The context is cast to AbstractActivity, so the listener must be built with such an
        // activity; the new TutorialManager is not kept.
        new TutorialManager((AbstractActivity) context, null, 3, AlphabetLearnFragment.getPosition(fragment), true, false, 0L, -1, 1);
        return false;
    }
}
