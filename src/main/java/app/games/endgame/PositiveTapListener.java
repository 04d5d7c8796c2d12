/*
 * On tap, posts a VocabularyEventBus event with code 2 and true to the default EventBus. It is the
 * counterpart of NegativeTapListener, which sends false.
 */
package app.games.endgame;

import android.view.View;

import com.norvotix.fragments.appGames.rootGames.objects.VocabularyEventBus;

import org.greenrobot.eventbus.EventBus;

import app.util.TouchFeedbackListener;

public class PositiveTapListener implements TouchFeedbackListener.OnTapListener {

    public final VocabularyItemFragment owner;

    public PositiveTapListener(VocabularyItemFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTap(View view) {
        EventBus.getDefault().post(new VocabularyEventBus(2, true));
        return false;
    }
}
