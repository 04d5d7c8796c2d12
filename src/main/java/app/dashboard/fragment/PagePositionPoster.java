/*
 * Posts a ProgressEvent for one tab id after a delay for initViewPager's fallback. The post is
 * skipped once the fragment no longer has an activity.
 */
package app.dashboard.fragment;

import org.greenrobot.eventbus.EventBus;

import app.lessons.model.ProgressEvent;

public class PagePositionPoster implements Runnable {

    public final DashboardFragment fragment;
    public final int position;

    public PagePositionPoster(DashboardFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        if (fragment.getActivity() != null)
            EventBus.getDefault().post(new ProgressEvent(position, 101));
    }
}
