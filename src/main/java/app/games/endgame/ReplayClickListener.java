/*
 * On tap, starts a ProgressSyncTask with the fragment's mode, count and a copy of its progress
 * items. It then finishes the hosting activity and posts an event half a second later.
 */
package app.games.endgame;

import android.os.Handler;
import android.view.View;

import app.evretro.items.LevelProgress;
import app.util.AppUtils;
import app.util.TouchFeedbackListener;
import app.progress.ProgressSyncTask;

import com.norvotix.activities.baseGames.wpActivity;

import java.util.ArrayList;

public class ReplayClickListener implements TouchFeedbackListener.OnTapListener
{
    public final EndGameLevelsFragment fragment;

    public ReplayClickListener(EndGameLevelsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onTap(final View target)
    {
        // The items are copied into a new ArrayList before the task receives them, so later
        // changes to the fragment's list don't reach the task.
        new ProgressSyncTask(fragment.getActivity(), AppUtils.getLanguageId(fragment.getContext()), EndGameLevelsFragment.getMode(fragment),
                EndGameLevelsFragment.getCount(fragment), new ArrayList<LevelProgress>(EndGameLevelsFragment.getItems(fragment))).execute();

        ((wpActivity) EndGameLevelsFragment.getActivityRef(fragment).get()).finishActivity();

        // A no-argument Handler posts to the current thread's looper. The event therefore goes out
        // about 500 ms after finishActivity.
        new Handler().postDelayed(new PostMainActivityEventRunnable(this), 500);

        return false;
    }
}
