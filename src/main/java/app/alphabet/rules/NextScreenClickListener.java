/*
 * Clears the end-game screen's positive flag and fades the mistakes switcher on to its next child.
 * Unlike the mistakes toggle, it always sets the flag false and never relabels a button.
 */
package app.alphabet.rules;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.util.TouchFeedbackListener;

public class NextScreenClickListener implements TouchFeedbackListener.OnTapListener {
    public final AlphabetRulesEndGameFragment screen;

    public NextScreenClickListener(AlphabetRulesEndGameFragment screen) {
        this.screen = screen;
    }

    @Override
    public boolean onTap(View v) {
        AlphabetRulesEndGameFragment.setPositive(screen, false);

        Animation animation = AnimationUtils.loadAnimation(AlphabetRulesEndGameFragment.getActivityContext(screen), android.R.anim.fade_in);
        AlphabetRulesEndGameFragment.getMistakesSwitcher(screen).setInAnimation(animation);
        AlphabetRulesEndGameFragment.getMistakesSwitcher(screen).showNext();
        return false;
    }
}
