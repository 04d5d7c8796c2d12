/*
 * Moves learning progress from older stored data into the current progress store, choosing one of
 * three paths from preference flags. An upgrade from the old app runs ProgressMigrationTask off
 * the main thread. That task reads word and game statistics from StatsData.db, turns game scores
 * into flower counts and earnings, and maps old word ids through an asset table. It then hands
 * per-game LevelProgress entries to ProgressSyncTask, whose completion clears the flags and
 * deletes the old database. The other two paths run on the calling thread: they query the user's
 * progressWords table and expand each word into the presentations of its subtopic across several
 * levels before syncing.
 */
package app.util;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import app.evretro.items.LevelProgress;
import app.database.WordsDbHelper;
import app.database.LearningDatabase;
import app.database.StatsDatabase;
import app.database.UserDataDbHelper;
import app.progress.EarningsManager;
import app.progress.ProgressSyncTask;

import com.norvotix.R;
import com.norvotix.activities.MainActivity;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Scanner;

public class LegacyProgressMigrator {

    /**
     * Per-game answer states; a 4-bit field's value is used as the ordinal, so the declaration
     * order must match the stored numbers 0 to 3.
     */
    private enum WordStatus
    {
        WSL_NONE,
        WSL_CORRECT,
        WSL_WRONG,
        WSL_LEGACY
    }

    /**
     * Each constant's ordinal selects which 4-bit field of a word's stat holds its state, so
     * reordering or inserting constants would read the wrong bits.
     */
    private enum GameType
    {
        GAMETYPE_INVALID,

        GAMETYPE_VOCABULARY,

        GAMETYPE_FIND_IMAGE,
        GAMETYPE_CHOOSE_WORD,
        GAMETYPE_LISTEN_CHOOSE,
        GAMETYPE_MATCH_WORDS,
        GAMETYPE_LISTEN_WRITE,
        GAMETYPE_WRITE_WORD
    }

    private WordStatus gameStatusOf(int status, GameType game)
    {
        // Example: status 0x120 with GAMETYPE_FIND_IMAGE (ordinal 2) shifts by 8 and masks to 1,
        // giving WSL_CORRECT; with GAMETYPE_VOCABULARY it shifts by 4 and gets 2, WSL_WRONG.
        int statusInt = ((status >> (game.ordinal() * 4)) & 0xF);
        WordStatus wordStatus = WordStatus.WSL_NONE;
        // Field values 4 to 15 have no matching status and fall back to WSL_NONE rather than
        // indexing past the array.
        if (statusInt < WordStatus.values().length) {
            wordStatus = WordStatus.values()[statusInt];
        }

        return wordStatus;
    }

    /**
     * Pairs one WordStats row's word id with its packed per-game status bits.
     */
    private class WordStat {

        private int wordId;
        private int stat;

        public WordStat(int wordId, int stat) {
            this.wordId = wordId;
            this.stat = stat;
        }

        public int getStat() {
            return stat;
        }

        public int getWordId() {
            return wordId;
        }
    }

    /**
     * The flags are checked in a fixed priority, so at most one migration starts per call; the
     * first path clears its flags only when the task completes, the other two clear them before
     * transferring.
     */
    public void migrateProgress(Context context) {
        //check if it's upgrade from old app
        if (PreferenceStore.needsOldAppSync(context)) {
            // The task gets its context only through setContext, which must be called before
            // execute, or doInBackground dereferences a null reference.
            ProgressMigrationTask task = new ProgressMigrationTask();
            task.setContext(context);
            task.execute();
        } else if (PreferenceStore.hasUserLanguageCode(context) && PreferenceStore.needsProgressRewrite(context)) {

            // Both rewrite flags are cleared before the transfer starts, so a later call takes
            // neither rewrite branch even if this transfer does not finish; the words this
            // transfer covers include those with status 127, and it adds code 216 for them as the
            // V2 path would.
            PreferenceStore.clearProgressRewriteNeeded(context);
            PreferenceStore.clearProgressRewriteV2Needed(context);
            transferWordProgress(context);

        } else if (PreferenceStore.hasUserLanguageCode(context) && PreferenceStore.needsProgressRewriteV2(context)) {

            // Reached only when the first rewrite flag is unset; its own flag is cleared first, so
            // a repeat call does not transfer again.
            PreferenceStore.clearProgressRewriteV2Needed(context);
            transferMasteredWords(context);

        }
    }

    /**
     * Reads the old statistics in doInBackground and finishes on the main thread in onPostExecute;
     * the context is held weakly, so once it is collected both steps return early.
     */
    class ProgressMigrationTask extends AsyncTask<Void, Void, ArrayList<LevelProgress>> {

        private WeakReference<Context> contextRef;
        /**
         * Old-to-new word id table, filled at the start of doInBackground and read while building
         * progress entries.
         */
        private HashMap<Integer, Integer> oldNewMap;

        /**
         * Each game score occupies a 10-bit field (mask 0x3FF, up to 1023) and is capped at 1000;
         * scores under 100 earn no flower, and MAX_LEVEL is the highest flower level.
         */
        private final int STAT_SIZE = 10;
        private final int STAT_MASK = 0x3FF;
        private final int STAT_SCORE_LIMIT = 1000;
        private final int STAT_MIN = 100;
        private final int MAX_LEVEL = 3;

        public void setContext(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        private int maskedBits (int num, int shift, int mask)
        {
            return ((num >> shift) & mask);
        }

        // each stat index occupies STAT_SIZE bits of the packed value
        private int analyzeGameStat(int stat, int statIndex)
        {
            // Example: with statIndex 1 the field is bits 10 to 19; a raw field of 1023 is
            // returned as 1000.
            int Stat = maskedBits(stat, statIndex * STAT_SIZE, STAT_MASK);
            return Math.min(Stat, STAT_SCORE_LIMIT);
        }

        private int getFlowerLevel(int flower, int statIndex)
        {
            int flowerLevel = analyzeGameStat(flower, statIndex);
            int level = 0;
            // Maps a capped score onto levels 1 to MAX_LEVEL: 100 rounds to 0 and is raised to 1,
            // 500 gives round(1.5) = 2, and 1000 gives 3; below 100 the level stays 0.
            if (flowerLevel >= STAT_MIN) {
                level = (int) Math.round(MAX_LEVEL * (double) flowerLevel / STAT_SCORE_LIMIT);
                level = Math.max(1, Math.min(MAX_LEVEL, level));
            }
            return level;
        }


        @Override
        public ArrayList<LevelProgress> doInBackground(Void... voids) {

            ArrayList<LevelProgress> progresses = new ArrayList<>();

            // Without a context nothing can be read; the empty result reaches onPostExecute, which
            // also returns early for a collected context.
            if (contextRef.get() == null) {
                return progresses;
            }

            ArrayList<WordStat> wordStats = new ArrayList<>();

            oldNewMap = readOldNewMap(contextRef.get());



            // The parent of a database path is the app's database folder, so the name passed here
            // only locates the directory where the old StatsData.db would sit.
            File file = new File(contextRef.get().getDatabasePath("A").getParent() + "/StatsData.db");
            if (file.exists()) {
                StatsDatabase statsDatabase = StatsDatabase.getInstance(contextRef.get());
                // Collects every word's packed status now; these rows become progress entries only
                // after the statistics instance is closed below.
                Cursor cursor = statsDatabase.query("Select WordID, Stat from WordStats");
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            wordStats.add(new WordStat(cursor.getInt(0), cursor.getInt(1)));
                            cursor.moveToNext();
                        }
                    }
                    cursor.close();
                }

                int beginnerFlowers = 0;
                int intermediateFlowers = 0;
                int advancedFlowers = 0;
                int flowersScoreA = 0;
                int flowersScoreB = 0;

                // Each GameStats row packs three scores, read from fields 0, 1 and 2, and each
                // one's flower level is summed over all rows into three counts.
                cursor = statsDatabase.query("SELECT Score FROM GameStats ORDER BY SCatID ASC ");
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        do {
                            int stat = cursor.getInt(0);

                            beginnerFlowers += getFlowerLevel(stat, 0);
                            intermediateFlowers += getFlowerLevel(stat, 1);
                            advancedFlowers += getFlowerLevel(stat, 2);

                        } while (cursor.moveToNext());

                        // Each beginner, intermediate or advanced flower adds 5, 10 or 15 points
                        // to the first earnings amount and twice that to the second; e.g. 4
                        // beginner and 2 advanced flowers give A = 20 + 30 = 50 and B = 40 + 60 =
                        // 100.
                        if (beginnerFlowers > 0) {
                            PreferenceStore.setBeginnerFlowersOldApp(contextRef.get(), beginnerFlowers);
                            flowersScoreA += beginnerFlowers * 5;
                            flowersScoreB += beginnerFlowers * 10;
                        }

                        if (intermediateFlowers > 0) {
                            PreferenceStore.setIntermediateFlowersOldApp(contextRef.get(), intermediateFlowers);
                            flowersScoreA += intermediateFlowers * 10;
                            flowersScoreB += intermediateFlowers * 20;
                        }

                        if (advancedFlowers > 0) {
                            PreferenceStore.setAdvancedFlowersOldApp(contextRef.get(), advancedFlowers);
                            flowersScoreA += advancedFlowers * 15;
                            flowersScoreB += advancedFlowers * 30;
                        }
                    }

                    cursor.close();
                }

                int bonusScoreA = 0;


                // With the ulu flag set the bonus is always 100000. Otherwise difficulty 2 or 3
                // earns a bonus only when the matching purchase and the up flag are both unset and
                // there are more than 1000 beginner or more than 500 intermediate flowers. Any
                // other difficulty gets none.
                if (!PreferenceStore.isUluFlagSet(contextRef.get())) {

                    int predefinedLevel = PreferenceStore.getUserDifficulty(contextRef.get());

                    if (predefinedLevel == 2) {
                        if (!PreferenceStore.isIntermediatePurchased(contextRef.get()) && !PreferenceStore.isUpFlagSet(contextRef.get())) {
                            int bonusEarningCondition = 1000;
                            if (beginnerFlowers > bonusEarningCondition) {
                                bonusScoreA = 40000;
                            }
                        }
                    } else if (predefinedLevel == 3) {
                        if (!PreferenceStore.isAdvancedPurchased(contextRef.get()) && !PreferenceStore.isUpFlagSet(contextRef.get())) {
                            int bonusEarningCondition = 500;
                            if (intermediateFlowers > bonusEarningCondition) {
                                bonusScoreA = 100000;
                            }
                        }
                    }
                } else {
                    bonusScoreA = 100000;
                }

                if (PreferenceStore.getDaysUntilIet(contextRef.get()) > 0) {
                    // Stamps the trial offer one day (86400000 ms) minus ten seconds before the
                    // server time.
                    PreferenceStore.setTrialOffer(contextRef.get(), AppUtils.getServerTime() - 86400000L + 10000L);
                }

                // Earnings are added only when something was earned, and old-app data is marked as
                // needing upload at the same time.
                if (flowersScoreA > 0 || bonusScoreA > 0) {
                    PreferenceStore.setNeedsOldAppDataUpload(contextRef.get(), true);
                    EarningsManager earningsManager = new EarningsManager();

                    earningsManager.addEarnings(contextRef.get(), 2, flowersScoreA + bonusScoreA, flowersScoreB);
                }
            }
            // Sits outside the file check, so it runs on every path through doInBackground that
            // got past the context check.
            StatsDatabase.closeInstance();

            // convert every correctly answered game type into a progress entry
            if (!wordStats.isEmpty()) {
                for (WordStat wordStat : wordStats) {
                    // GAMETYPE_INVALID is visited too, but no code is assigned to it below, so its
                    // mask stays 0 and it adds nothing.
                    for (int gameInt = 0; gameInt < GameType.values().length; gameInt++) {
                        GameType gameType = GameType.values()[gameInt];

                        if (gameStatusOf(wordStat.getStat(), gameType) == WordStatus.WSL_CORRECT)
                        {
                            // Each game type maps to a fixed code stored in the entry; a word
                            // correct in three games yields three entries.
                            int mask = 0;

                            if (gameType == GameType.GAMETYPE_VOCABULARY) {
                                mask = 201;
                            } else if (gameType == GameType.GAMETYPE_FIND_IMAGE) {
                                mask = 202;
                            } else if (gameType == GameType.GAMETYPE_CHOOSE_WORD) {
                                mask = 208;
                            } else if (gameType == GameType.GAMETYPE_LISTEN_CHOOSE) {
                                mask = 214;
                            } else if (gameType == GameType.GAMETYPE_MATCH_WORDS) {
                                mask = 209;
                            } else if (gameType == GameType.GAMETYPE_LISTEN_WRITE) {
                                mask = 213;
                            } else if (gameType == GameType.GAMETYPE_WRITE_WORD) {
                                mask = 212;
                            }

                            if (mask > 0) {
                                Integer wordId = wordStat.getWordId();
                                // Ids absent from the table are kept unchanged, including every id
                                // when the asset could not be read and the table is empty.
                                if (oldNewMap != null && oldNewMap.containsKey(wordId)) {
                                    wordId = oldNewMap.get(wordId);
                                }

                                progresses.add(new LevelProgress(wordId, mask, 0L));
                            }
                        }
                    }
                }
            }

            return progresses;
        }

        @Override
        public void onPostExecute(ArrayList<LevelProgress> levelProgresses) {
            super.onPostExecute(levelProgresses);

            final Context context = contextRef.get();
            if (context == null) {
                return;
            }

            // With entries, the flags are cleared and the old files deleted only from the sync's
            // onDone, so if onDone is never called needsOldAppSync stays set and the first
            // migration branch runs again on a later call; with no entries, cleanup happens at
            // once.
            if (!levelProgresses.isEmpty()) {
                ProgressSyncTask syncTask = new ProgressSyncTask(context, AppUtils.getLanguageId(context), 2, 8, levelProgresses);
                syncTask.setProgressCallback(new ProgressSyncTask.ProgressCallback() {
                    @Override
                    public void onDone() {
                        PreferenceStore.clearProgressRewriteNeeded(context);
                        PreferenceStore.clearProgressRewriteV2Needed(context);
                        deleteStatsFiles();
                        PreferenceStore.setNeedsOldAppSync(context, false);
                    }
                });
                syncTask.execute();
            } else {
                PreferenceStore.clearProgressRewriteNeeded(context);
                PreferenceStore.clearProgressRewriteV2Needed(context);
                deleteStatsFiles();
                PreferenceStore.setNeedsOldAppSync(context, false);
            }
        }

        /**
         * Removes the old statistics database and its SQLite rollback journal from the database
         * folder.
         */
        private void deleteStatsFiles () {

            File file = new File(contextRef.get().getDatabasePath("A").getParent() + "/StatsData.db");
            if (file.exists()) {
                file.delete();
            }

            file = new File(contextRef.get().getDatabasePath("A").getParent() + "/StatsData.db-journal");
            if (file.exists()) {
                file.delete();
            }
        }

    }

    /**
     * Reads whitespace-separated tokens of the form old-new, e.g. 12-345 maps 12 to 345. Tokens
     * that do not split into exactly two parts are skipped. Any failure, such as a missing asset
     * or a non-numeric part, ends reading and returns the entries parsed so far.
     */
    private HashMap<Integer, Integer> readOldNewMap(Context context) {
        HashMap<Integer, Integer> map = new HashMap<>();
        try {
            InputStream inputStream = context.getAssets().open("old_new_progress.txt");
            Scanner scanner = new Scanner(inputStream);
            while (scanner.hasNext()) {
                String[] code = scanner.next().split("-");
                if (code.length == 2) {
                    String k = code[0];
                    String v = code[1];
                    map.put(Integer.valueOf(k), Integer.valueOf(v));
                }
            }
            scanner.close();
            inputStream.close();
        } catch (Exception e) {
            //ignore
        }
        return map;
    }

    /**
     * Runs on the caller's thread and needs context to be a MainActivity, because it is cast to
     * refresh the notification badge. Every word whose best-answer status is not 255 is expanded
     * into all presentations of its subtopic's groups at levels 1 to levelCount, and each
     * presentation gets eight progress entries.
     */
    private void transferWordProgress(final Context context) {
        Cursor cursor = UserDataDbHelper.getInstance(context).query("Select p_WP_ID from progressWords where languageID = " + AppUtils.getLanguageId(context) + " and gamesBestAnswerStatus != 255");
        ArrayList<Integer> wordIds = new ArrayList<>();
        int levelCount = 0;
        int progressCount = 0;
        int notificationMaxProgress = 0;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                wordIds = new ArrayList<>();

                int wordCount = cursor.getCount();
                // More words open more levels: e.g. 1500 words give 3 levels and a cap of 3000
                // presentation rows in notificationMaxProgress; 5000 or more give 7.
                if (wordCount < 1000) {
                    levelCount = 2;
                } else if (wordCount < 2000) {
                    levelCount = 3;
                } else if (wordCount < 3000) {
                    levelCount = 4;
                } else if (wordCount < 4000) {
                    levelCount = 5;
                } else if (wordCount < 5000) {
                    levelCount = 6;
                } else {
                    levelCount = 7;
                }

                notificationMaxProgress = wordCount * 2;

                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    wordIds.add(cursor.getInt(0));
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }

        if (!wordIds.isEmpty()) {
            AppUtils.saveNotification(context, 2, 5, 0, "", context.getString(R.string.dialog_transfer_start_message));
            MainActivity activity = (MainActivity) context;
            activity.updateNotificationBadge();

            ArrayList<LevelProgress> levelProgresses = new ArrayList<>();
            LearningDatabase database = WordsDbHelper.getInstance(context);

            for (int i = 1; i <= levelCount; i++) {
                for (int wordId : wordIds) {
                    // Walks from the word to its group, to that group's subtopic, then to every
                    // group of the subtopic at level i, and returns the presentations of those
                    // groups; a word in no group gives an empty result.
                    cursor = database.query("Select PresentationID from GroupRelations where GroupId in (Select GroupID from Groups where SubtopicID = (Select subtopicID from Groups where GroupID = (Select GroupId from GroupRelations where PresentationID = " + wordId + ")) and  LevelID = " + i + ")");
                    if (cursor != null) {
                        if (cursor.getCount() > 0) {
                            // The running total is never reset between levels. Once it passes the
                            // cap, the break leaves only the current level's word loop, so each
                            // later level stops at its first non-empty result; rows of the cursor
                            // that crossed the cap are not added.
                            progressCount += cursor.getCount();

                            if (progressCount > notificationMaxProgress) {
                                cursor.close();
                                break;
                            }

                            cursor.moveToFirst();
                            while (!cursor.isAfterLast()) {
                                int presentationId = cursor.getInt(0);

                                // Words sharing a subtopic each add the same presentations again,
                                // so the list can hold repeated entries.
                                levelProgresses.add(new LevelProgress(presentationId, 201, 0L));
                                levelProgresses.add(new LevelProgress(presentationId, 202, 0L));
                                levelProgresses.add(new LevelProgress(presentationId, 208, 0L));
                                levelProgresses.add(new LevelProgress(presentationId, 209, 0L));
                                levelProgresses.add(new LevelProgress(presentationId, 212, 0L));
                                levelProgresses.add(new LevelProgress(presentationId, 213, 0L));
                                levelProgresses.add(new LevelProgress(presentationId, 214, 0L));
                                levelProgresses.add(new LevelProgress(presentationId, 216, 0L));
                                cursor.moveToNext();
                            }
                        }
                        cursor.close();
                    }
                }
            }

            // The start notification saved above is replaced by an end notification, either when
            // the sync reports done or, with no entries, right away.
            if (!levelProgresses.isEmpty()) {
                ProgressSyncTask syncTask = new ProgressSyncTask(context, AppUtils.getLanguageId(context), 2, 8, levelProgresses);
                syncTask.setProgressCallback(new ProgressSyncTask.ProgressCallback() {
                    @Override
                    public void onDone() {

                        AppUtils.deleteNotifications(context, 2, 5, 0);
                        AppUtils.saveNotification(context, 2, 6, 0, context.getString(R.string.dialog_transfer_end_title), context.getString(R.string.dialog_transfer_end_message));
                        MainActivity activity = (MainActivity) context;
                        activity.updateNotificationBadge();
                    }
                });
                syncTask.execute();
            } else {
                AppUtils.deleteNotifications(context, 2, 5, 0);
                AppUtils.saveNotification(context, 2, 6, 0, context.getString(R.string.dialog_transfer_end_title), context.getString(R.string.dialog_transfer_end_message));
                activity.updateNotificationBadge();
            }
        }
    }

    /**
     * Follows transferWordProgress but takes only words whose best-answer status is 127, and adds
     * a single entry with code 216 for each presentation.
     */
    private void transferMasteredWords(final Context context) {
        Cursor cursor = UserDataDbHelper.getInstance(context).query("Select p_WP_ID from progressWords where languageID = " + AppUtils.getLanguageId(context) + " and gamesBestAnswerStatus = 127 ");
        ArrayList<Integer> wordIds = new ArrayList<>();
        int levelCount = 0;
        int progressCount = 0;
        int notificationMaxProgress = 0;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                wordIds = new ArrayList<>();

                int wordCount = cursor.getCount();
                // Uses the same level and cap table as transferWordProgress, counted over these
                // words only.
                if (wordCount < 1000) {
                    levelCount = 2;
                } else if (wordCount < 2000) {
                    levelCount = 3;
                } else if (wordCount < 3000) {
                    levelCount = 4;
                } else if (wordCount < 4000) {
                    levelCount = 5;
                } else if (wordCount < 5000) {
                    levelCount = 6;
                } else {
                    levelCount = 7;
                }

                notificationMaxProgress = wordCount * 2;

                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    wordIds.add(cursor.getInt(0));
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }

        if (!wordIds.isEmpty()) {
            AppUtils.saveNotification(context, 2, 5, 0, "", context.getString(R.string.dialog_transfer_start_message));
            MainActivity activity = (MainActivity) context;
            activity.updateNotificationBadge();

            ArrayList<LevelProgress> levelProgresses = new ArrayList<>();
            LearningDatabase database = WordsDbHelper.getInstance(context);

            for (int i = 1; i <= levelCount; i++) {
                for (int wordId : wordIds) {
                    cursor = database.query("Select PresentationID from GroupRelations where GroupId in (Select GroupID from Groups where SubtopicID = (Select subtopicID from Groups where GroupID = (Select GroupId from GroupRelations where PresentationID = " + wordId + ")) and  LevelID = " + i + ")");
                    if (cursor != null) {
                        if (cursor.getCount() > 0) {
                            // As in transferWordProgress, the cap counts across levels, so once it
                            // is passed each remaining level stops at its first non-empty result.
                            progressCount += cursor.getCount();

                            if (progressCount > notificationMaxProgress) {
                                cursor.close();
                                break;
                            }

                            cursor.moveToFirst();
                            while (!cursor.isAfterLast()) {
                                int presentationId = cursor.getInt(0);

                                levelProgresses.add(new LevelProgress(presentationId, 216, 0L));
                                cursor.moveToNext();
                            }
                        }
                        cursor.close();
                    }
                }
            }

            if (!levelProgresses.isEmpty()) {
                ProgressSyncTask syncTask = new ProgressSyncTask(context, AppUtils.getLanguageId(context), 2, 8, levelProgresses);
                syncTask.setProgressCallback(new ProgressSyncTask.ProgressCallback() {
                    @Override
                    public void onDone() {

                        AppUtils.deleteNotifications(context, 2, 5, 0);
                        AppUtils.saveNotification(context, 2, 6, 0, context.getString(R.string.dialog_transfer_end_title), context.getString(R.string.dialog_transfer_end_message));
                        MainActivity activity = (MainActivity) context;
                        activity.updateNotificationBadge();
                    }
                });
                syncTask.execute();
            } else {
                AppUtils.deleteNotifications(context, 2, 5, 0);
                AppUtils.saveNotification(context, 2, 6, 0, context.getString(R.string.dialog_transfer_end_title), context.getString(R.string.dialog_transfer_end_message));
                activity.updateNotificationBadge();
            }
        }
    }
}
