/*
 * Hides the tip on tap: only when the owner has a tip view and it is marked shown does it clear
 * the flag, set the view invisible and run a fade-out transition of duration 300 with the owner's
 * hide listener.
 */
package alphabet.rules.playback;

import android.view.View;

import app.core.animation.transition.FadeTransition;
import app.core.animation.transition.Transition;
import app.core.animation.transition.TransitionMode;
import app.core.animation.transition.Animations.TransitionBuilder;
import app.util.TouchFeedbackListener;

public class ShowTipTouchListener implements TouchFeedbackListener.OnTapListener {
    public final RulesExamplesFragment owner;

    public ShowTipTouchListener(RulesExamplesFragment f){
        owner = f;
    }

    @Override
    public boolean onTap(View v) {
        if (owner.getTipView() != null && owner.isTipShown()) {
            // Flag cleared before the transition starts, so another tap during the fade fails the
            // check and does not start a second one.
            owner.setTipShown(false);
            owner.getTipView().setVisibility(View.INVISIBLE);
            TransitionBuilder builder = new TransitionBuilder(owner.getTipView());
            Transition transition = new FadeTransition();
            transition.setDuration(300L);
            transition.setMode(TransitionMode.OUT);
            transition.setListener(owner.getTipHideListener());
            builder.addTransition(transition);
            builder.build().start();
        }
        return false;
    }
}
