/*
 * Tap handler for the end-game exit control: the first tap while clicks are enabled disables
 * clicks on the fragment and finishes its host activity; it always returns false.
 */
package app.alphabet.rules;

import android.view.View;

import app.util.TouchFeedbackListener;

public class ExitClickListener implements TouchFeedbackListener.OnTapListener {

    public final AlphabetRulesEndGameFragment2 exitClickListener;

    public ExitClickListener (AlphabetRulesEndGameFragment2 exitClickListener){
        this.exitClickListener = exitClickListener;
    }

    @Override
    public boolean onTap(View v) {
        if (this.exitClickListener.clickEnabled) {
            this.exitClickListener.clickEnabled = false;
            this.exitClickListener.activity.finish();
        }
        return false;
    }

}
