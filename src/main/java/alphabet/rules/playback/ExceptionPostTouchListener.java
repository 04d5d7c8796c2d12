/*
 * On tap, posts IntHolder(1) to the default EventBus and plays owner.wordData with false, the only
 * difference from CorrectPostTouchListener, which passes true.
 */
package alphabet.rules.playback;

import android.view.View;

import app.util.IntHolder;
import app.util.TouchFeedbackListener;

import org.greenrobot.eventbus.EventBus;

public class ExceptionPostTouchListener implements TouchFeedbackListener.OnTapListener {
    public final RulesExamplesFragment owner;

    public ExceptionPostTouchListener(RulesExamplesFragment f){
        owner = f;
    }

    @Override
    public boolean onTap(View v) {
        EventBus.getDefault().post(new IntHolder(1));
        owner.soundPlayer.play(owner.wordData, false, 0L);
        return false;
    }
}
