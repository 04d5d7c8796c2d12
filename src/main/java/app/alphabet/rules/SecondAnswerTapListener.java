/*
 * Judges a tap against the current game token of RulesExceptionsFragment while clicks are enabled
 * and index is in range. An end value of 16 scores a correct answer with argument 1 and goes to
 * handleRuleAnswer on the exception button; any other value flashes that button with the wrong
 * background and reports a wrong answer.
 */
package app.alphabet.rules;

import android.view.View;

import com.norvotix.R;

import alphabet.adapters2.ExceptionResultAdapter;
import app.alphabet.model.search.Token;
import app.util.TouchFeedbackListener;

public class SecondAnswerTapListener implements TouchFeedbackListener.OnTapListener {
    public final RulesExceptionsFragment presenter;
    public final ExceptionResultAdapter answerModel;

    public SecondAnswerTapListener(RulesExceptionsFragment presenter, ExceptionResultAdapter answerModel) {
        this.presenter = presenter;
        this.answerModel = answerModel;
    }

    @Override
    public boolean onTap(View btnView) {
        if (presenter.clickEnabled && presenter.index < RulesExceptionsFragment.getGameItems(presenter).size()) {
            if (((Token) RulesExceptionsFragment.getGameItems(presenter).get(presenter.index)).getEnd() == 16) {
                presenter.onCorrectAnswer(((Token) RulesExceptionsFragment.getGameItems(presenter).get(presenter.index)).getStart(), 1);
                RulesExceptionsFragment.handleRuleAnswer(presenter, RulesExceptionsFragment.getExceptionButton(presenter), answerModel);
            } else {
                // Unlike AnswerTapListener, the wrong path here saves no wrong exception.
                presenter.flashBackground(RulesExceptionsFragment.getExceptionButton(presenter), R.drawable.alphabet_rectangle_buttons_bg, R.drawable.rectangle_background_wrong, true);
                presenter.onWrongAnswer(((Token) RulesExceptionsFragment.getGameItems(presenter).get(presenter.index)).getStart());
            }
        }
        return false;
    }
}
