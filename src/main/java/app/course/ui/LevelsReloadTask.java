/*
 * Delayed reload posted by LevelsFragment. It acts only when the fragment still has an activity
 * that is not finishing and an adapter. It then rechecks the subscription for the fragment's
 * language, passes the result to the adapter as its interactive flag, and redraws every row.
 */
package app.course.ui;

import app.progress.SubscriptionManager;

public class LevelsReloadTask implements Runnable {
    public final LevelsFragment fragment;

    public LevelsReloadTask(LevelsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing() && LevelsFragment.getAdapter(fragment) != null) {
            LevelsFragment.setReady(fragment, SubscriptionManager.getInstance(fragment.getActivity()).isActiveFor(LevelsFragment.getLanguageId(fragment)));
            LevelsFragment.getAdapter(fragment).setInteractive(LevelsFragment.isReady(fragment));
            LevelsFragment.getAdapter(fragment).notifyDataSetChanged();
        }
    }
}
