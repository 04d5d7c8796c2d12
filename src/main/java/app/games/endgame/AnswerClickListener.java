/*
 * Handles a tap on the hint button. It acts only while the fragment accepts answers and the hint
 * with cost 214 is granted. It then locks further taps, finds the option whose id matches the
 * current word and shows it through showAnswer as if the user had picked it.
 */
package app.games.endgame;

import android.view.View;

import app.util.TouchFeedbackListener;

import com.norvotix.widgets.imageView.ImageViewer;
import com.norvotix.widgets.textview.TextViewCustom;

public class AnswerClickListener implements TouchFeedbackListener.OnTapListener {

    public final ListenChooseFragment fragment;
    public final View view;

    public AnswerClickListener(ListenChooseFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public boolean onTap(View v) {
        // the hint reveals the option that matches the current word
        if (fragment.clickable && fragment.requestHint(214)) {
            fragment.clickable = false;
            int aState = fragment.answerState;
            // A 0 left by an earlier wrong pick stays 0; any other value becomes 2, so a hinted
            // round is scored apart from an unaided one.
            fragment.answerState = aState != 0 ? 2 : fragment.answerState;
            for (int i = 0; i < fragment.gameData.size(); i++) {
                if (fragment.gameData.get(i).getOrder() == fragment.getCurrent().getId()) {
                    // Views are found by the resource names text_<i> and image_<i>, the same
                    // naming that bindOptions uses for option i.
                    TextViewCustom custom = view.findViewById(fragment.getResources().getIdentifier("text_" + i, "id", fragment.context.getPackageName()));
                    ImageViewer band = view.findViewById(fragment.getResources().getIdentifier("image_" + i, "id", fragment.context.getPackageName()));
                    fragment.showAnswer(band, i, custom);
                    // The first match ends the search; every path returns false, so the tap is
                    // never reported as consumed.
                    return false;
                }
            }
            return false;
        }
        return false;
    }
}
