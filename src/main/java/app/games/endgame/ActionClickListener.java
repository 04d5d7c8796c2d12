/*
 * Handles a tap on an end-game action. It tells the hosting wpActivity which game was selected and
 * records a game-screen tracking event. When the fragment's context is an AuthActivity, it also
 * logs a content-selection event. All data is read through static accessors on EndGameFragment.
 */
package app.games.endgame;

import android.view.View;

import com.norvotix.activities.baseGames.wpActivity;

import app.auth.AuthActivity;
import app.util.AppUtils;
import app.util.TouchFeedbackListener;

public class ActionClickListener implements TouchFeedbackListener.OnTapListener {

    private final EndGameFragment fragment;

    public ActionClickListener(EndGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTap(View view) {
        ((wpActivity) EndGameFragment.getActivityRef(fragment).get()).onGameSelected(EndGameFragment.getEvreTroId(fragment), 1);

        EndGameFragment.getHelper(fragment).trackGameScreen(fragment.getActivity(), EndGameFragment.getGameModeForCount(fragment), EndGameFragment.getEvreTroIdForType(fragment));

        if (fragment.getContext() instanceof AuthActivity) {
            String[] topicName = AppUtils.getTopicTranslations(fragment.getContext(), EndGameFragment.getGameMode(fragment), EndGameFragment.getLevelId(fragment), EndGameFragment.getUnitId(fragment));

            // Logging is skipped when the first translated topic entry is null or empty; the
            // second entry is passed on without a check.
            if (topicName[0] != null && !topicName[0].isEmpty()) {
                ((AuthActivity) fragment.getContext()).logSelectContent(EndGameFragment.getGameModeForWords(fragment), topicName[0], topicName[1], AppUtils.getItemName(fragment.getContext(), EndGameFragment.getGameModeForResults(fragment), EndGameFragment.getGameIdForScore(fragment)));
            }
        }
        return false;
    }
}
