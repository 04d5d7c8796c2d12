/*
 * Judges a tap for RulesExceptionsFragment that can act only while a counter is available. When
 * the current token's end value is 16, it scores a correct answer with argument 2, handles a rule
 * answer with the correct adapter on the exception button and shows the buttons. When the value is
 * 14, it handles an exception answer with the wrong adapter on the rule button and updates the
 * hint counters, without scoring.
 */
package app.alphabet.rules;

import android.view.View;

import alphabet.adapters2.ExceptionResultAdapter;
import app.alphabet.model.search.Token;
import app.util.TouchFeedbackListener;

public class MultiAnswerTapListener implements TouchFeedbackListener.OnTapListener {
    public final RulesExceptionsFragment presenter;
    public final ExceptionResultAdapter correctAnswer;
    public final ExceptionResultAdapter wrongAnswer;

    public MultiAnswerTapListener(RulesExceptionsFragment presenter, ExceptionResultAdapter correctAnswer, ExceptionResultAdapter wrongAnswer) {
        this.presenter = presenter;
        this.correctAnswer = correctAnswer;
        this.wrongAnswer = wrongAnswer;
    }

    @Override
    public boolean onTap(View btnView) {
        // consumeFirstCounter is checked last, so the && short-circuit consumes it only when
        // clicks are enabled and index is in range.
        if (presenter.clickEnabled && presenter.index < RulesExceptionsFragment.getGameItems(presenter).size() && presenter.consumeFirstCounter()) {
            // Only the first pass can act: every branch breaks, and both checks read
            // presenter.index rather than i.
            for (int i = presenter.index; i < RulesExceptionsFragment.getGameItems(presenter).size(); i++) {
                if (((Token) RulesExceptionsFragment.getGameItems(presenter).get(presenter.index)).getEnd() == 16) {
                    presenter.onCorrectAnswer(((Token) RulesExceptionsFragment.getGameItems(presenter).get(presenter.index)).getStart(), 2);
                    RulesExceptionsFragment.handleRuleAnswer(presenter, RulesExceptionsFragment.getExceptionButton(presenter), correctAnswer);
                    RulesExceptionsFragment.setButtonVisibility(presenter,true);
                    break;
                }

                // A token whose end value is neither 16 nor 14 leaves the tap without effect once
                // the loop ends, though the counter has already been consumed.
                if (((Token) RulesExceptionsFragment.getGameItems(presenter).get(presenter.index)).getEnd() == 14) {
                    RulesExceptionsFragment.handleExceptionAnswer(presenter, RulesExceptionsFragment.getRuleButton(presenter), wrongAnswer);
                    presenter.activity.updateHintCounters(RulesExceptionsFragment.getHintCount(presenter), true, false);
                    break;
                }
            }
        }
        return false;
    }
}
