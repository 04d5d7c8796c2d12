/*
 * Callback for a file check: once every file is saved and the downloader's context is still
 * available, it stores the patch type, version and level carried by the WordsDbListener in
 * PatchDatabase.
 */
package app.util;

import app.database.PatchDatabase;

    public class ScheduledResultHandler implements DownloadHelper.ResultCallback {
        public final WordsDbListener curListener;

        public ScheduledResultHandler(WordsDbListener prevListener) {
            curListener = prevListener;
        }

        @Override
        public void onResult(boolean allFilesSaved) {
            // Record the patch version once all files are saved
            if (allFilesSaved) {
                if (curListener.downloader.getContextRef().get() != null) {
                    PatchDatabase patchDb = PatchDatabase.getInstance(curListener.downloader.getContextRef().get());
                    patchDb.setPatchVersion(curListener.patchType, curListener.patchVersion, curListener.patchLevel);
                }
            }
        }
    }
