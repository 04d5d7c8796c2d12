/*
 * On tap, posts IntHolder(1) to the default EventBus, then plays owner.wordData through
 * owner.soundPlayer with true as the second argument, where ExceptionPostTouchListener passes
 * false; returns false.
 */
package alphabet.rules.playback;

import android.view.View;

import app.util.IntHolder;
import app.util.TouchFeedbackListener;

import org.greenrobot.eventbus.EventBus;

public class CorrectPostTouchListener implements TouchFeedbackListener.OnTapListener {
    public final RulesExamplesFragment owner;

    public CorrectPostTouchListener(RulesExamplesFragment f){
        owner = f;
    }
    @Override
    public boolean onTap(View v) {
        EventBus.getDefault().post(new IntHolder(1));
        owner.soundPlayer.play(owner.wordData, true, 0L);
        return false;
    }
}
