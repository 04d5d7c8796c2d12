/*
 * Switches the end-game screen between its two mistakes views. It updates the screen's positive
 * flag and fades in the next child of the mistakes switcher. In landscape it also relabels the
 * mistakes button to match.
 */
package app.alphabet.rules;

import android.content.res.Configuration;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

import app.util.TouchFeedbackListener;

public class MistakesToggleListener implements TouchFeedbackListener.OnTapListener {
    public final AlphabetRulesEndGameFragment screen;
    public final int mode;

    public MistakesToggleListener(AlphabetRulesEndGameFragment screen, int mode) {
        this.screen = screen;
        this.mode = mode;
    }

    @Override
    public boolean onTap(View v) {
        // Mode 1 forces the flag to true, and any other mode toggles it. For example, mode 0 with
        // the flag true sets it false.
        AlphabetRulesEndGameFragment.setPositive(screen, mode == 1 || !AlphabetRulesEndGameFragment.getPositive(screen));

        Animation animation = AnimationUtils.loadAnimation(AlphabetRulesEndGameFragment.getActivityContext(screen), android.R.anim.fade_in);
        AlphabetRulesEndGameFragment.getMistakesSwitcher(screen).setInAnimation(animation);
        AlphabetRulesEndGameFragment.getMistakesSwitcher(screen).showNext();

        if (screen.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            TextViewCustom mistakesTitle = (TextViewCustom) AlphabetRulesEndGameFragment.getRootView(screen).findViewById(R.id.mistakes_btn_title);

            // The title view is only looked up in landscape and can be missing from the layout,
            // hence the null check. A true flag shows the hide label.
            if (mistakesTitle != null) {
                mistakesTitle.setText(AlphabetRulesEndGameFragment.getPositive(screen) ?
                        AlphabetRulesEndGameFragment.getActivityContext(screen).getResources().getString(R.string.end_game_hide_mistakes_btn) :
                        AlphabetRulesEndGameFragment.getActivityContext(screen).getResources().getString(R.string.end_game_show_mistakes_btn));
            }
        }

        return false;
    }
}
