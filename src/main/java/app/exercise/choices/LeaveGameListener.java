/*
 * While the host is clickable, a tap calls showScorePopup on the host activity with the current
 * word's order, false and no delay, then returns false.
 */
package app.exercise.choices;

import android.view.View;

import app.util.TouchFeedbackListener;

import com.norvotix.activities.baseGames.wpActivity;

public class LeaveGameListener implements TouchFeedbackListener.OnTapListener {
    public final ListenWriteFragment host;
    public LeaveGameListener(ListenWriteFragment host) {
        this.host = host;
    }

    @Override
    public boolean onTap(View view) {
        if (ListenWriteFragment.getClickable(host)) {
            ListenWriteFragment.getActivityRef(host).get().showScorePopup(host.current.getOrder(), false, 0L);
        }
        return false;
    }
}
