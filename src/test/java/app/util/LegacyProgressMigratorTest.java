/*
 * Builds a StatsData.db beside the app's databases with the tables that the old app used, then
 * runs the migration task directly. It checks that one word with a correct game becomes a single
 * LevelProgress and that the flag asking for an upload of old data ends up cleared.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import app.evretro.items.LevelProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LegacyProgressMigratorTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theOldAppsCorrectGamesBecomeProgressOfTheNewWords() {
        // getDatabasePath on any name gives the databases folder; mkdirs creates that folder,
        // since nothing has been written there yet.
        File file = new File(context.getDatabasePath("A").getParent(), "StatsData.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE WordStats (WordID INTEGER, Stat INTEGER)");
        old.execSQL("CREATE TABLE GameStats (SCatID INTEGER, Score INTEGER)");
        // word 101: vocabulary (bits 4-7) correct, find image (bits 8-11) wrong
        old.execSQL("INSERT INTO WordStats VALUES (101, " + (0x10 | 0x200) + ")");
        // The file is closed before the task opens it.
        old.close();

        // The task is an inner class, so it is created through a migrator instance.
        LegacyProgressMigrator.ProgressMigrationTask task = new LegacyProgressMigrator().new ProgressMigrationTask();
        task.setContext(context);
        // doInBackground is called directly on this thread so that its returned list can be
        // inspected.
        ArrayList<LevelProgress> progress = task.doInBackground();
        assertEquals(1, progress.size());
        assertEquals(1, progress.get(0).getScore());    // old word 101 is word 1 now
        assertEquals(201, progress.get(0).getCount());  // the vocabulary game
        assertFalse(PreferenceStore.needsOldAppDataUpload(context));
    }
}
