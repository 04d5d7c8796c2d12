/*
 * Receives the file-check result for a LargeFileDownloadListener download and calls its completion
 * callback's onDone only when the check passed and a callback exists.
 */
package app.util;

public class AfterDownloadCallback implements DownloadHelper.ResultCallback {
    public final LargeFileDownloadListener owner;

    public AfterDownloadCallback(LargeFileDownloadListener downloadListener) {
        this.owner = downloadListener;
    }

    @Override
    public void onResult(boolean result) {
        if (result) {
            if (owner.listener != null) {
                owner.listener.onDone();
            }
        }
    }
}
