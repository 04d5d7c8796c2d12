/*
 * Handles a tap on the menu's go button by loading the game nearest the zero angle, or by
 * resetting the games when no playable item is found.
 */
package app.evretro;

import android.view.View;

import app.util.TouchFeedbackListener;

public class MenuActionClickListener implements TouchFeedbackListener.OnTapListener {

    public final GameMenuFragment fragment;

    public MenuActionClickListener(GameMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTap(View v) {

        int selectedItem = this.fragment.findNearestItemId();
        // findNearestItemId returns 23 when nothing qualifies and maps a 22 winner to
        // defaultGameId, so both 22 and 23 take the reset branch.
        if (selectedItem != 23 && selectedItem != 22) {

            this.fragment.activityRef.get().loadGames(selectedItem, 1);
            if (this.fragment.tracker != null) {
                this.fragment.tracker.trackGameScreen(this.fragment.getActivity(), this.fragment.baseType, selectedItem);
            }

        } else {

            this.fragment.activityRef.get().resetGames();
        }

        return false;
    }
}
