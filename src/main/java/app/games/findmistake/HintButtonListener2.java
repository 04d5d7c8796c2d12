/*
 * Handles a tap on the hint button of MakePhrasesFragment by revealing the answer. Unless the
 * round is finished or answering, and only when isIndexUsed reports true for 310, it shows the
 * answer text, marks the round finished, shows the reward popup, advances the index by two and
 * restarts the game.
 */
package app.games.findmistake;

import android.view.View;

import com.norvotix.activities.baseGames.wpActivity;

import app.util.TouchFeedbackListener;

public class HintButtonListener2 implements TouchFeedbackListener.OnTapListener {

    private final MakePhrasesFragment fragment;

    public HintButtonListener2( MakePhrasesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTap(View v) {
        if (MakePhrasesFragment.isFinished(fragment) || MakePhrasesFragment.isAnswering(fragment))
            return false;

        if (!MakePhrasesFragment.isIndexUsed(fragment, 310))
            return false;

        MakePhrasesFragment.getPhraseText(fragment).setText(MakePhrasesFragment.getAnswerText(fragment));
        MakePhrasesFragment.setFinished(fragment, true);
        // Any nonzero mode becomes 2; mode 0 stays 0.
        MakePhrasesFragment.setMode(fragment, (MakePhrasesFragment.getMode(fragment) != 0) ? 2 : MakePhrasesFragment.getMode(fragment));
        ((wpActivity) MakePhrasesFragment.getActivityRef(fragment).get()).showRewardPopup(1);
        MakePhrasesFragment.advanceIndex(fragment, 2);
        MakePhrasesFragment.startGame(fragment);
        return false;
    }
}
