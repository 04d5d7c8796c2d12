/*
 * Shows a rule hint on tap: it sets the popup views to their secondary state, then builds
 * highlight spans from the current word's parent media info and constructs a TutorialManager over
 * the activity with them.
 */
package alphabet.rules.playback;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import app.alphabet.model.search.Highlight;
import app.learning.exercise.StepSession;
import app.animation.TutorialManager;
import app.util.AppUtils;
import app.util.TouchFeedbackListener;
import com.norvotix.activities.baseGames.AbstractActivity;
import com.norvotix.widgets.textview.TextViewCustom;

public class RuleHintTouchListener implements TouchFeedbackListener.OnTapListener {
    public final RulesExamplesFragment owner;
    public final RelativeLayout layout;
    public final TextViewCustom firstText;
    public final TextViewCustom secondText;
    public final Context context;
    public final int tutorialMode;

    public RuleHintTouchListener(RulesExamplesFragment f, RelativeLayout l, TextViewCustom
            ft, TextViewCustom st, Context c, int t){
        owner = f;
        layout = l;
        firstText = ft;
        secondText = st;
        context = c;
        tutorialMode = t;
    }

    @Override
    public boolean onTap(View v) {
        layout.setVisibility(View.VISIBLE);
        firstText.setVisibility(View.INVISIBLE);
        secondText.setVisibility(View.VISIBLE);
        // Secondary views shown with the flag false is the same state FlipAnimationListener leaves
        // after its true branch, so the next flip shows the primary text.
        owner.setInfoClicked(false);
        String[] phoneticPair = AppUtils.getParentMediaInfo(context, owner.getCurrentWord().getMediaId());
        StepSession table = new StepSession();
        // The info array must hold at least two entries; element 1 is passed before element 0.
        Highlight highlight = table.buildRuleSpans(phoneticPair[1], phoneticPair[0]);
        new TutorialManager((AbstractActivity) context, highlight, 4, tutorialMode, true, false, 0L, -1, 1);
        return false;
    }
}
