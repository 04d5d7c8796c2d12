/*
 * Deferred navigation that opens the fragment's scene in the host activity, but only on a fresh
 * start.
 */
package app.evretro;

import android.os.Bundle;

import app.util.AppUtils;

public class DelayedSavedStateRunnable implements Runnable {

    public final BaseEvreTro fragment;
    public final Bundle savedState;

    public DelayedSavedStateRunnable(BaseEvreTro fragment, Bundle savedInstanceState) {
        this.fragment = fragment;
        this.savedState = savedInstanceState;
    }

    @Override
    public void run() {
        // Navigation happens only when the item check returns exactly 1 and there was no saved
        // state, so a recreated fragment does not navigate a second time.
        if (AppUtils.isItemEnabled(BaseEvreTro.getGameType(this.fragment), BaseEvreTro.getSceneId(this.fragment)) == 1 && this.savedState == null) {
            this.fragment.activityRef.get().navigateTo(BaseEvreTro.getSceneKey(this.fragment), this.fragment.gameIndex, 0, true);
        }
    }
}
