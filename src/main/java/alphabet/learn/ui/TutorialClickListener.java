/*
 * Opens a tutorial for the tapped letter page when its tutorial button is tapped.
 */
package alphabet.learn.ui;

import android.content.Context;
import android.view.View;

import com.norvotix.activities.baseGames.AbstractActivity;

import app.animation.TutorialManager;
import app.util.TouchFeedbackListener;

public class TutorialClickListener
    implements TouchFeedbackListener.OnTapListener
{

    @Override
    public boolean onTap(View view)
    {
        // The TutorialManager is built with the fragment's page position; the context must be an
        // AbstractActivity or the cast throws.
        new TutorialManager((AbstractActivity)context, null, 3, AlphabetLetterFragment.getPosition(fragment), true, false, 0L, -1, 1);
        return false;
    }

    public final AlphabetLetterFragment fragment;
    public final Context context;

    public TutorialClickListener(AlphabetLetterFragment alphabetletterfragment, Context ctx)
    {
        fragment = alphabetletterfragment;
        context = ctx;
    }
}
