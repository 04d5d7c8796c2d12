/*
 * On a tap while clicks are enabled, ends the game through finishGame with 121; otherwise the tap
 * is ignored.
 */
package app.alphabet.rules;

import android.view.View;

import app.util.TouchFeedbackListener;

public class ExitTapListener implements TouchFeedbackListener.OnTapListener {
    public final RulesExceptionsFragment presenter;

    public ExitTapListener(RulesExceptionsFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean onTap(View btnView) {
        if (presenter.clickEnabled) {
            presenter.finishGame(121);
        }
        return false;
    }
}
