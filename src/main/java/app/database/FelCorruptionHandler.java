/*
 * Repairs a corrupted words or phrases learning database. It copies the file from the assets
 * again, sets the section's course and native language group settings to -1, and asks
 * DownloadHelper to fetch the section's language files. When the download starts,
 * WordsRepairCallback or PhrasesRepairCallback finishes the work on completion. When it does not
 * start, the same group update and ProgressEvent are done at once, with false in place of true.
 * Type 2 is words and type 3 is phrases, matching the codes in PatchDatabase.
 */
package app.database;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import app.lessons.model.ProgressEvent;
import app.util.AppUtils;
import app.util.DownloadHelper;
import app.util.PreferenceStore;

import org.greenrobot.eventbus.EventBus;

public class FelCorruptionHandler implements DatabaseErrorHandler {

    public final LearningDatabase database;

    public final Context context;

    public FelCorruptionHandler(LearningDatabase learningDatabase, Context context) {
        database = learningDatabase;
        this.context = context;
    }


    @Override
    public void onCorruption(SQLiteDatabase sqLiteDatabase) {

        // The repair runs only while isReady reports false. setReady(true) is set before the work
        // and cleared afterwards, whether or not the asset copy succeeded.
        if (!LearningDatabase.isReady(database)) {
            LearningDatabase.setReady(database, true);

            // Reset the group settings of the affected section and download its files again
            if (LearningDatabase.copyAsset(context, LearningDatabase.getDbFileName(database))) {
                // Any file name other than FEL_Words.db takes the phrases branch.
                if (LearningDatabase.getDbFileName(database).equals("FEL_Words.db")) {
                    PreferenceStore.setCourseLanguageGroupsForWords(context, -1);
                    PreferenceStore.setNativeLanguageGroupsForWords(context, -1);

                    DownloadHelper downloadHelper = DownloadHelper.getInstance(context, false);
                    if (!downloadHelper.downloadLanguageFiles(2, new WordsRepairCallback(this))) {
                        AppUtils.updateGroupsIfChanged(context, false);
                        EventBus.getDefault().post(new ProgressEvent(2, 101));
                    }
                } else {
                    PreferenceStore.setCourseLanguageGroupsForPhrases(context, -1);
                    PreferenceStore.setNativeLanguageGroupsForPhrases(context, -1);
                    DownloadHelper downloadHelper = DownloadHelper.getInstance(context, false);
                    if (!downloadHelper.downloadLanguageFiles(3, new PhrasesRepairCallback(this))) {
                        AppUtils.resetGroupData(context, false);
                        EventBus.getDefault().post(new ProgressEvent(3, 101));
                    }
                }
            }

            LearningDatabase.setReady(database, false);
        }
    }
}
