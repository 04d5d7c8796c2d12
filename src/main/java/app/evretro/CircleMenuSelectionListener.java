/*
 * Reacts to the circular game menu. A confirmed sector opens that game in the host activity and
 * records analytics, and in an AuthActivity host it also logs the selected content. A sector under
 * the pointer only updates the menu caption through GameMenuFragment.
 */
package app.evretro;

import android.util.Log;

import com.norvotix.activities.baseGames.wpActivity;
import com.norvotix.widgets.circleMenu.CircleMenuView;

import app.auth.AuthActivity;
import app.util.AppUtils;

public class CircleMenuSelectionListener implements CircleMenuView.OnSectorSelectedListener {

    public final GameMenuFragment fragment;

    public CircleMenuSelectionListener(GameMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onSectorSelected(int position) {

        Log.d("dsfsdfsfdsaf", "onClicked: " + position);

        // Any confirmed selection restarts the session timer, and the cast requires the fragment's
        // context to be a wpActivity.
        if (this.fragment.getContext() != null) {
            ((wpActivity) this.fragment.getContext()).resetSessionTimer();
        }

        // Position -2 opens game 201 when baseType is 2 and 301 otherwise, and the tracker call
        // applies the same mapping with the condition reversed.
        if (position == -2) {
            this.fragment.activityRef.get().onGameSelected(this.fragment.baseType == 2 ? 201 : 301, 1);
            if (this.fragment.tracker != null) {
                this.fragment.tracker.trackGameScreen(this.fragment.getActivity(), this.fragment.baseType != 2 ? 301 : 201, 1);
            }

        } else {
            this.fragment.activityRef.get().onGameSelected(position, 1);
            if (this.fragment.tracker != null) {
                this.fragment.tracker.trackGameScreen(this.fragment.getActivity(), this.fragment.baseType, position);
            }
        }

        if (this.fragment.getContext() instanceof AuthActivity) {

            // Content is logged only when the first translation entry is non-empty, with entry 1
            // passed as the second detail and the item name looked up by position.
            String[] detail = AppUtils.getTopicTranslations(this.fragment.getContext(), this.fragment.baseType, this.fragment.topicId, this.fragment.subtopicId);

            if (detail[0] != null && !detail[0].isEmpty()) {
                ((AuthActivity) this.fragment.getContext()).logSelectContent(this.fragment.baseType, detail[0], detail[1],
                        AppUtils.getItemName(this.fragment.getContext(), this.fragment.baseType, position));
            }
        }

        return false;
    }

    @Override
    public boolean onSectorDeselected(int position) {
        Log.d("dsfsdfsfdsaf", "onSelected: " + position);

        // Position -1 is ignored, while every other position, including -2 and -3, goes to
        // updateSelection to set the caption.
        if (position != -1) {
            GameMenuFragment.selectItemById(this.fragment, position);
        }

        return false;
    }
}
