/*
 * On tap, updates the fragment's sound buttons with -1. It then posts a VocabularyEventBus event
 * with code 4 carrying the id of the word on the current page.
 */
package app.games.endgame;

import android.view.View;

import app.util.TouchFeedbackListener;
import com.norvotix.fragments.appGames.rootGames.objects.VocabularyEventBus;

import org.greenrobot.eventbus.EventBus;

public class VocabularyClickListener2 implements TouchFeedbackListener.OnTapListener
{
    public final VocabularyFragment fragment;

    public VocabularyClickListener2(VocabularyFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onTap(View target)
    {
        VocabularyFragment.updateSoundButtons(fragment, -1);
        // The page index is used as an index into the word list, so it must be within the list's
        // bounds.
        EventBus.getDefault().post(new VocabularyEventBus(4,
                VocabularyFragment.getWordList(fragment).get(VocabularyFragment.getPageIndex(fragment)).getId()));
        return false;
    }
}
