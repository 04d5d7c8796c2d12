/*
 * Callback for the file check started by DownloadListener: when every file was saved and the
 * downloader's context can still be reached, it writes a patch version to PatchDatabase from 1 and
 * the listener's two tracking values.
 */
package app.util;

import app.database.PatchDatabase;

    public class DownloadResultHandler implements DownloadHelper.ResultCallback {
        public final DownloadListener downloadListener;

        public DownloadResultHandler(DownloadListener downloadListener) {
            this.downloadListener = downloadListener;
        }

        @Override
        public void onResult(boolean allFilesSaved) {
            // Record the patch version once all files are saved
            if (allFilesSaved) {
                if (downloadListener.downloader.getContextRef().get() != null) {
                    PatchDatabase patchDb = PatchDatabase.getInstance(downloadListener.downloader.getContextRef().get());
                    patchDb.setPatchVersion(1, downloadListener.trackingCategory, downloadListener.trackingAction);
                }
            }
        }
    }
