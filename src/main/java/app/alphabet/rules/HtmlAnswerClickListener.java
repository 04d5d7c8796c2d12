/*
 * Handles a tap on the first answer button of ChooseWordFragment while its clickEnabled flag is
 * set. The button text is matched against mediaInfo1 ignoring case, so "Cat" and "cat" both count
 * as correct. A match notifies the activity, shows the rule highlight from
 * StepSession.buildRuleSpans(parentInfo, mediaInfo2) through setTextHtml, marks buttonOneLayout
 * true, records a correct answer with value 1 and finishes with code 102. A mismatch marks the
 * button wrong and records a wrong answer.
 */
package app.alphabet.rules;

import android.view.View;

import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

import app.alphabet.model.search.Highlight;
import app.learning.exercise.StepSession;
import app.util.TouchFeedbackListener;

/**
 * @brief  Helper class for managing click on first answer button
 *
 */
public class HtmlAnswerClickListener implements TouchFeedbackListener.OnTapListener { 
    
    private final TextViewCustom answerView;
    private final ChooseWordFragment fragment;
    public HtmlAnswerClickListener(ChooseWordFragment fragment, TextViewCustom answerView) {
        this.fragment = fragment;
        this.answerView = answerView;
    }
    @Override public boolean onTap(View sender) {
        if (fragment.clickEnabled) {
            // The text is read before any rewrite, so the comparison sees the plain word.
            String selected = answerView.getText().toString();

            if (selected.equalsIgnoreCase(fragment.mediaInfo1)) {
                //notify activity
                fragment.notifyActivity(fragment.mediaId, false, 500);

                StepSession ruleTable = new StepSession();
                Highlight resultRule = ruleTable.buildRuleSpans(fragment.parentInfo, fragment.mediaInfo2);

                answerView.setTextHtml(resultRule.boldCharacters());

                //change background
                fragment.flashBackground(fragment.buttonOneLayout, R.drawable.alphabet_rectangle_buttons_bg, R.drawable.rectangle_background_true, false);

                fragment.onCorrectAnswer(fragment.mediaId, 1);
                fragment.finishGame(102);
            } else {
                //change background
                fragment.flashBackground(fragment.buttonOneLayout, R.drawable.alphabet_rectangle_buttons_bg, R.drawable.rectangle_background_wrong, false);
                fragment.onWrongAnswer(fragment.mediaId);
            }
        }
        return false;
    }
    
}
