/*
 * Handles a tap on an answer option of a ChooseWpFragment question. When answering is enabled and
 * the fragment accepts the option index, it reveals the answer on the current side's box and marks
 * that box with the true background. It then updates the selection and result state, shows the
 * reward popup with 1 and tells the fragment the answer was checked. An option the fragment
 * rejects is ignored without feedback.
 */
package app.games.endgame;

import static app.games.endgame.ChooseWpFragment.*;

import android.view.View;
import android.widget.LinearLayout;

import com.norvotix.R;
import com.norvotix.activities.baseGames.wpActivity;

import app.util.AppUtils;
import app.util.TouchFeedbackListener;

public class OptionAnswerListener implements TouchFeedbackListener.OnTapListener {

    public final ChooseWpFragment owner;
    public final int index;

    public final LinearLayout leftBox;
    public final LinearLayout rightBox;

    public OptionAnswerListener(ChooseWpFragment owner, int index, LinearLayout leftBox, LinearLayout rightBox) {
        this.owner = owner;
        this.index = index;
        this.leftBox = leftBox;
        this.rightBox = rightBox;
    }

    @Override
    public boolean onTap(View view) {
        if (isAnswerEnabled(owner)) {

            if (isOptionValid(owner, index)) {
                LinearLayout answer;
                // Current side 0 uses the left box and text; any other value uses the right ones.
                // In mode 1 with a sound string present, that string goes on the side's button
                // text instead of the full word.
                if (getCurrentSide(owner) == 0) {
                    answer = leftBox;
                    if (owner.gameSettings.getMode() == 1 && owner.current.getSound() != null) {
                        owner.buttonOneTv.setText(owner.current.getSound());
                    } else {
                        getLeftTextView(owner).setText(AppUtils.buildFullText(getLeftWord(owner)));
                    }
                } else {
                    answer = rightBox;
                    if (owner.gameSettings.getMode() == 1 && owner.current.getSound() != null) {
                        owner.buttonTwoTv.setText(owner.current.getSound());
                    } else {
                        getRightTextView(owner).setText(AppUtils.buildFullText(getRightWord(owner)));
                    }
                }
                setBoxBackground(owner, answer, R.drawable.rectangle_background_true);
                setAnswerLocked(owner, false);
                // The selected state becomes 2 when any attempt was made before and 0 otherwise;
                // for example, attempt count 1 gives 2 and attempt count 0 gives 0.
                setSelectedState(owner, getAttemptCount(owner) != 0 ? 2 : getAttemptCount(owner));
                setResultState(owner, 2);

                getActivityRef(owner).get().showRewardPopup(1);
                onAnswerChecked(owner);
            }
        }
        return false;
    }
}
