/*
 * Handles a tap on one answer box of a ChooseWpFragment question. It marks the box as right or
 * wrong and updates the fragment's shared answer state through its static helpers. The tap is
 * ignored unless the fragment reports that answering is enabled.
 */
package app.games.endgame;

import static app.games.endgame.ChooseWpFragment.*;

import android.view.View;
import android.widget.LinearLayout;

import com.norvotix.R;
import com.norvotix.activities.baseGames.wpActivity;
import com.norvotix.widgets.textview.TextViewCustom;

import app.util.AppUtils;
import app.util.TouchFeedbackListener;

public class ChoiceTapListener implements TouchFeedbackListener.OnTapListener {

    public final ChooseWpFragment owner;
    public final boolean correct;
    public final LinearLayout box;
    public final TextViewCustom label;

    public ChoiceTapListener(ChooseWpFragment owner, boolean correct, LinearLayout box, TextViewCustom label) {
        this.owner = owner;
        this.correct = correct;
        this.box = box;
        this.label = label;
    }

    @Override
    public boolean onTap(View view) {
        if (isAnswerEnabled(owner)) {
            if (correct) {

                // A correct tap shows the reward popup with 1, gives the box the true background
                // and calls setAnswerLocked with false. The label then shows the full word, or the
                // sound string instead when the mode is 1 and a sound string is present.
                getCorrectActivityRef(owner).get().showRewardPopup(1);
                setCorrectBackground(owner, box, R.drawable.rectangle_background_true);
                setAnswerLocked(owner, false);
                if (owner.gameSettings.getMode() == 1 && owner.current.getSound() != null) {
                    label.setText(owner.current.getSound());
                } else {
                    label.setText(AppUtils.buildFullText(getChoiceWord(owner)));
                }

                // The attempt count is stored as 1, and only then is the fragment told that the
                // answer was checked.
                setAttemptCount(owner, 1);
                onAnswerChecked(owner);
            } else {

                // A wrong tap shows the popup with 0, resets the selected state to 0 and marks
                // only this box with the wrong background. The attempt-count and answer-checked
                // calls of the correct branch are skipped.
                getWrongActivityRef(owner).get().showRewardPopup(0);
                setSelectedState(owner, 0);
                setWrongBackground(owner, box, R.drawable.rectangle_background_wrong);
            }
        }
        return false;
    }
}
