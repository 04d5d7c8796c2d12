/*
 * Judges a tap against the current game token of RulesExceptionsFragment, acting only while clicks
 * are enabled and index still points inside the game items. A token whose end value is 14 counts
 * as correct with a score argument of 1 and is passed, with the adapter, to handleExceptionAnswer
 * on the rule button. Any other token flashes the rule button with the wrong background, saves a
 * wrong exception with the exception count and reports a wrong answer by the token's start value.
 */
package app.alphabet.rules;

import android.view.View;

import com.norvotix.R;

import alphabet.adapters2.ExceptionResultAdapter;
import app.alphabet.model.search.Token;
import app.util.TouchFeedbackListener;

public class AnswerTapListener implements TouchFeedbackListener.OnTapListener {
    public final RulesExceptionsFragment presenter;
    public final ExceptionResultAdapter answerModel;

    public AnswerTapListener(RulesExceptionsFragment presenter, ExceptionResultAdapter answerModel) {
        this.presenter = presenter;
        this.answerModel = answerModel;
    }

    @Override
    public boolean onTap(View btnView) {
        if (presenter.clickEnabled && presenter.index < RulesExceptionsFragment.getGameItems(presenter).size()) {
            if (((Token) RulesExceptionsFragment.getGameItems(presenter).get(presenter.index)).getEnd() == 14) {
                presenter.onCorrectAnswer(((Token) RulesExceptionsFragment.getGameItems(presenter).get(presenter.index)).getStart(), 1);
                RulesExceptionsFragment.handleExceptionAnswer(presenter, RulesExceptionsFragment.getRuleButton(presenter), answerModel);
            } else {
                presenter.flashBackground(RulesExceptionsFragment.getRuleButton(presenter), R.drawable.alphabet_rectangle_buttons_bg, R.drawable.rectangle_background_wrong, true);
                RulesExceptionsFragment.saveWrongExceptionStatic(presenter, ((Token) RulesExceptionsFragment.getGameItems(presenter).get(presenter.index)).getStart(), RulesExceptionsFragment.getExceptionCount(presenter));
                presenter.onWrongAnswer(((Token) RulesExceptionsFragment.getGameItems(presenter).get(presenter.index)).getStart());
            }
        }
        return false;
    }
}
