/*
 * Receives both callbacks of OptionsDialogFragment. The boolean one fades contentLayout out over
 * 200 ms and lets FlipAnimationListener swap the views and fade them back in; isChecked does not
 * change what it does. The no-argument one posts VocabularyEventBus(1, true) and asks the activity
 * to show the rules for the owner's current word.
 */
package alphabet.rules.playback;

import android.view.animation.AlphaAnimation;

import app.game.OptionsDialogFragment;
import com.norvotix.activities.baseGames.AbstractActivity;
import com.norvotix.fragments.appGames.rootGames.objects.VocabularyEventBus;

import org.greenrobot.eventbus.EventBus;

public class PopupCloseCallback implements OptionsDialogFragment.OnOptionChangeListener {
    public final InfoPopupTouchListener touchListener;

    public PopupCloseCallback(InfoPopupTouchListener t) {
        touchListener = t;
    }

    @Override
    public void onOptionSelected(boolean isChecked) {
        AlphaAnimation anim = new AlphaAnimation(1.f, 0.f);
        anim.setDuration(200L);
        anim.setAnimationListener(new FlipAnimationListener(this));
        touchListener.contentLayout.startAnimation(anim);
    }

    @Override
    public void onOptionSelected() {
        EventBus.getDefault().post(new VocabularyEventBus(1, true));
        ((AbstractActivity) touchListener.context).showRules(touchListener.owner.getCurrentWord());
    }
}
