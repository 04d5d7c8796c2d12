package app.games.findmistake;

import android.view.View;

import app.util.TouchFeedbackListener;

/**
 * The hint button: when a hint is left it answers the current step for the player (the intruder
 * in the sentence, then the right word), and the round counts as hinted (2) unless already wrong.
 */
public class CheckButtonTouchListener implements TouchFeedbackListener.OnTapListener {
    public final FindMistakePhrasesFragment fragment;

    public CheckButtonTouchListener(FindMistakePhrasesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTap(View view) {
        int mode = FindMistakePhrasesFragment.getMode(fragment);
        // Nothing happens once the round is done, or when canShowHintFor refuses.
        if (mode != fragment.MODE_DONE && FindMistakePhrasesFragment.canShowHintFor(fragment, 308)) {
            int state = FindMistakePhrasesFragment.getSelectionState(fragment);
            // A round already wrong (0) stays 0; any other result becomes hinted (2).
            FindMistakePhrasesFragment.setSelectionState(fragment, state != 0 ? 2 : 0);
            // In the first step the intruder in the sentence is answered; in the checking step,
            // the right word.
            if (mode == fragment.MODE_NORMAL)
                FindMistakePhrasesFragment.runClickCorrectBottom(fragment);
            else
                FindMistakePhrasesFragment.runClickCorrectTop(fragment);
        }
        return false;
    }
}
