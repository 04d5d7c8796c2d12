/*
 * The tap handler of the letter page's play button: it announces a replay and plays the letter
 * again through the host activity.
 */
package alphabet.learn.ui;

import android.view.View;

import app.util.IntHolder;

import org.greenrobot.eventbus.EventBus;

import app.util.TouchFeedbackListener;

public class ReplayClickListener
    implements TouchFeedbackListener.OnTapListener
{

    @Override
    public boolean onTap(View view)
    {
        // Value 1 is the only value AlphabetVocabularyFragment reacts to; it shows the no-sound
        // banner when the volume is low.
        EventBus.getDefault().post(new IntHolder(1));
        AlphabetLetterFragment.getHostActivity(fragment).showScorePopup(AlphabetLetterFragment.getLetterId(fragment), false, 0L);
        return false;
    }

    public final AlphabetLetterFragment fragment;

    public ReplayClickListener(AlphabetLetterFragment alphabetletterfragment)
    {
        fragment = alphabetletterfragment;
    }
}
