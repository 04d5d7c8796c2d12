/*
 * While the host is clickable, a tap calls showScorePopup on the host activity with the current
 * word's order, true and no delay, then returns false.
 */
package app.exercise.choices;

import android.view.View;

import app.util.TouchFeedbackListener;

import com.norvotix.activities.baseGames.wpActivity;

public class ResumeGameListener implements TouchFeedbackListener.OnTapListener {
    public final ListenWriteFragment host;
    public ResumeGameListener(ListenWriteFragment host) {
        this.host = host;
    }

    @Override
    public boolean onTap(View view) {
        if (ListenWriteFragment.getClickable(host)) {
            ListenWriteFragment.getActivityRef(host).get().showScorePopup(host.current.getOrder(), true, 0L);
        }
        return false;
    }
}
