/*
 * On tap, posts IntHolder(1) to the default EventBus and plays the owner's example id rather than
 * wordData, with false and zero as the other play arguments.
 */
package alphabet.rules.playback;

import android.view.View;

import app.util.IntHolder;
import app.util.TouchFeedbackListener;

import org.greenrobot.eventbus.EventBus;

public class EventBusTouchListener implements TouchFeedbackListener.OnTapListener {
    public final RulesExamplesFragment owner;

    public EventBusTouchListener(RulesExamplesFragment f){
        owner = f;
    }

    @Override
    public boolean onTap(View v) {
        EventBus.getDefault().post(new IntHolder(1));
        owner.soundPlayer.play(owner.getExampleId(), false, 0L);
        return false;
    }
}
