/*
 * On tap, marks the host's hidden words as visible, calls animateHiddenWordsFor with false and
 * true, and posts a VocabularyEventBus event with code 8 on the default EventBus. onTap then
 * returns false.
 */
package app.games.endgame;

import android.view.View;

import com.norvotix.fragments.appGames.rootGames.objects.VocabularyEventBus;

import org.greenrobot.eventbus.EventBus;

import app.util.TouchFeedbackListener;

public class VocabularyEventClickListener implements TouchFeedbackListener.OnTapListener {
    public final VocabularyFragment host;

    public VocabularyEventClickListener(VocabularyFragment host) {
        this.host = host;
    }

    @Override
    public boolean onTap(View v) {
        VocabularyFragment.setHiddenWordsVisible(host, true);
        VocabularyFragment.animateHiddenWordsFor(host, false, true);
        EventBus.getDefault().post(new VocabularyEventBus(8));
        return false;
    }
}
