/*
 * Handles a tap on the second answer button of ChooseWordFragment, only while the fragment's
 * clickEnabled flag is set. The button's text is compared, ignoring case, with the fragment's
 * mediaInfo1. A match notifies the activity, rewrites the button text from the rule highlight that
 * StepSession.buildRuleSpans builds from parentInfo and mediaInfo2, marks buttonTwoLayout true,
 * records a correct answer with value 1 and finishes the game with code 102. Any other text marks
 * the button wrong and records a wrong answer.
 */
package app.alphabet.rules;

import android.view.View;

import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

import app.alphabet.model.search.Highlight;
import app.learning.exercise.StepSession;
import app.util.AppUtils;
import app.util.TouchFeedbackListener;

/**
 * @brief  Helper class for managing click on second answer button
 *
 */
public class AnswerClickListener implements TouchFeedbackListener.OnTapListener { 
    
    private final TextViewCustom answerView;
    private final ChooseWordFragment fragment;
    public AnswerClickListener(ChooseWordFragment fragment, TextViewCustom answerView) {
        this.fragment = fragment;
        this.answerView = answerView;
    }
    @Override public boolean onTap(View sender) {
        if (fragment.clickEnabled) {
            String selected = answerView.getText().toString();

            if (selected.equalsIgnoreCase(fragment.mediaInfo1)) {
                //notify activity
                fragment.notifyActivity(fragment.mediaId, false, 500);

                StepSession ruleTable = new StepSession();
                Highlight resultRule  = ruleTable.buildRuleSpans(fragment.parentInfo, fragment.mediaInfo2);

                answerView.setText(AppUtils.fromHtml(resultRule.boldCharacters()));

                //change background
                fragment.flashBackground(fragment.buttonTwoLayout, R.drawable.alphabet_rectangle_buttons_bg, R.drawable.rectangle_background_true, false);

                fragment.onCorrectAnswer(fragment.mediaId, 1);
                fragment.finishGame(102);
            } else {
                //change background
                fragment.flashBackground(fragment.buttonTwoLayout, R.drawable.alphabet_rectangle_buttons_bg, R.drawable.rectangle_background_wrong, false);
                fragment.onWrongAnswer(fragment.mediaId);
            }
        }
        // Returns false on every path, including when clicks are disabled.
        return false;
    }
    
}
