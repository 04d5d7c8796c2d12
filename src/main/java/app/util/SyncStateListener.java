package app.util;

import com.norvotix.fragments.bottom_menu.learn.objects.DashboardEventBus;

import org.greenrobot.eventbus.EventBus;

public class SyncStateListener implements DownloadHelper.ResultCallback {

    private final DownloadProgressListener owner;

    public SyncStateListener(DownloadProgressListener request) {
        owner = request;
    }

    /**
     * A failure is reported only for the request with index 1; success is reported for every
     * index.
     */
    @Override
    public void onResult(boolean success) {

        if (!success) {
            if (owner.index == 1 && DownloadHelper.getCallbackHolder(owner.parent) != null && DownloadHelper.ListenerHolder.getListener(DownloadHelper.getCallbackHolder(owner.parent)) != null) {
                DownloadHelper.ListenerHolder.getListener(DownloadHelper.getCallbackHolder(owner.parent)).onError(owner.position, owner.total);
            }
        } else if (DownloadHelper.getCallbackHolder(owner.parent) != null && DownloadHelper.ListenerHolder.getListener(DownloadHelper.getCallbackHolder(owner.parent)) != null) {
            DownloadHelper.ListenerHolder.getListener(DownloadHelper.getCallbackHolder(owner.parent)).onComplete(owner.position, owner.total);
        }
        // The alphabet's database (kind 2) is in: its page loads again, as it does once the first
        // level's sounds are in, so the load after the later of the two finds both.
        if (success && owner.position == 2)
            EventBus.getDefault().post(new DashboardEventBus(2));
    }
}
