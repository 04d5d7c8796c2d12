package app.util;

public class SyncStateListener implements DownloadProgressListener.ResultCallback {

    private final DownloadRequest owner;

    public SyncStateListener(DownloadRequest request) {
        owner = request;
    }

    /**
     * A failure is reported only for the request with index 1; success is reported for every
     * index.
     */
    @Override
    public void onResult(boolean failed) {

        if (failed) {
            if (owner.index == 1 && DownloadProgressListener.getCallbackHolder(owner.parent) != null && DownloadProgressListener.ListenerHolder.getListener(DownloadProgressListener.getCallbackHolder(owner.parent)) != null) {
                DownloadProgressListener.ListenerHolder.getListener(DownloadProgressListener.getCallbackHolder(owner.parent)).onError(owner.position, owner.total);
            }
        } else if (DownloadProgressListener.getCallbackHolder(owner.parent) != null && DownloadProgressListener.ListenerHolder.getListener(DownloadProgressListener.getCallbackHolder(owner.parent)) != null) {
            DownloadProgressListener.ListenerHolder.getListener(DownloadProgressListener.getCallbackHolder(owner.parent)).onComplete(owner.position, owner.total);
        }
    }
}
