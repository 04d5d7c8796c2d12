/*
 * Records a batch of LevelProgress results into a per-language progress table on a background
 * thread, and also provides read-only helpers that turn that table, together with the word, phrase
 * and alphabet content databases, into ratios, due-review id lists and review groupings. A
 * constructor or configure sets the context, language, item type, table name and the answer
 * thresholds. execute then runs SyncWorker.syncItems, which merges each item into its stored row
 * or inserts a new one. onPostExecute clears the sync flag, starts the follow-up sync and notifies
 * the callback. Every query reads the shared fields itemType, tableName, languageId, isPremium and
 * isOffline, so updateTableName must run after itemType changes.
 */
package app.progress;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import com.norvotix.R;

import app.evretro.items.LevelProgress;
import app.database.AlphabetDatabase;
import app.database.WordsDbHelper;
import app.database.LearningDatabase;
import app.database.PhrasesDatabase;
import app.database.UserDataDbHelper;
import app.lessons.model.ProgressEvent;
import app.model3.Badge;
import app.model3.Marker;
import app.model3.Preferences;
import app.progress.model2.WeightedCount;
import app.review.model.ReviewGroup;
import app.review.model.ReviewLesson;
import app.review.model.ReviewRuleGroup;
import app.review.model.ReviewWordList;
import app.util.AppUtils;
import app.util.PreferenceStore;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class ProgressSyncTask extends AsyncTask<Void, Void, Void> {

    /**
     * Every database lookup goes through contextRef.get(), so the context must still be reachable
     * while the task and its helper methods run.
     */
    public WeakReference<Context> contextRef = null;
    public int languageId;
    /**
     * A value of 2 selects the word tables (progressWords, Words, WordID), and any other value
     * selects the phrase tables. A value of 1 also switches computeStats to its alphabet branch.
     * The events constructor sets 3.
     */
    public int itemType = 2;
    public Preferences profile;
    /**
     * The word threshold used by syncItems, which subtracts one from it to get the minimum stored
     * answer count before a cycle may advance. The defaults of 8 and 12 equal the values configure
     * picks when offline and not premium.
     */
    public int shortLimit = 8;
    /**
     * Used the same way as shortLimit, but for every itemType other than 2.
     */
    public int longLimit = 12;
    /**
     * configure derives this from profile.getJavascript() == 1 and forces it to false when
     * isOffline is false. It is passed on to the stats and game-sum query builders.
     */
    public boolean isPremium;
    /**
     * configure sets this to the negation of AppUtils.isSimilarLanguage. The events constructor
     * leaves it at the default of true.
     */
    public boolean isOffline = true;
    /**
     * When true, syncItems posts a ProgressEvent for every item whose timestamp is not positive.
     */
    public boolean notifyEvents = true;
    /**
     * Stays null until setProgressCallback runs. syncItems and onPostExecute skip their callbacks
     * while it is null.
     */
    public ProgressListenerHolder listener;
    /**
     * Derived from itemType by updateTableName and spliced directly into the SQL of every progress
     * query.
     */
    public String tableName;

    /**
     * A one-slot wrapper that getOrCreateListener creates lazily, so the task can hold the
     * callback without a separate null-holder field.
     */
    private static class ProgressListenerHolder {
        public ProgressCallback callback;
    }

    /**
     * onProgress receives whole percentages from syncItems, reported after each item. onDone is
     * called from onPostExecute once the batch and its index rebuild have finished.
     */
    public interface ProgressCallback {
        default void onProgress(int aProgress) {}
        void onDone();
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        this.cancel(true);
    }

    /**
     * The batch that doInBackground syncs. countSyncedItems reads it inside configure, so any
     * constructor that supplies items has to assign them before configure runs.
     */
    public ArrayList<LevelProgress> items;

    /**
     * items stays null here, so countSyncedItems returns -1 and the status-8 decrement is skipped.
     * syncItems also returns at once unless items is assigned before execute.
     */
    public ProgressSyncTask(Context con, int languageID, int aType) {
        configure(con, languageID, aType, 8);
    }

    /**
     * Skips configure entirely, so profile stays null, isPremium stays false, isOffline stays true
     * and the limits keep their 8/12 defaults. Because itemType is 3, tableName becomes
     * progressPhrases.
     */
    public ProgressSyncTask(Context con, int languageID, ArrayList<LevelProgress> aItems, boolean events) {
        contextRef = new WeakReference<>(con);
        this.languageId = languageID;
        itemType = 3;
        items = aItems;
        notifyEvents = events;
        updateTableName();
    }

    public ProgressSyncTask(Context con, int languageID, int aType, int status, ArrayList<LevelProgress> list) {
        // Assigned before configure because configure calls countSyncedItems, which reads this
        // list.
        items = list;
        configure(con, languageID, aType, status);
    }

    /**
     * Reads the stored exercise settings and fixes the limits. Worked cases: premium and offline
     * gives 6/6; not premium and offline gives 8/12; not offline gives 7/7, with the premium flag
     * cleared. If status is 8 and countSyncedItems returns 0 or 1, both limits drop by one, so
     * 8/12 becomes 7/11. It returns this so calls can be chained.
     */
    public ProgressSyncTask configure(Context con, int languageID, int aType, int status) {
        contextRef = new WeakReference<>(con);
        languageId = languageID;
        profile = PreferenceStore.getExerciseSettings(con);
        itemType = aType;

        // Must follow the itemType assignment so that tableName matches the new type.
        updateTableName();

        isOffline = !AppUtils.isSimilarLanguage(con);
        isPremium = profile.getJavascript() == 1;
        // When not offline, the stored setting is also written back as 0, so later readers of the
        // profile such as loadGameGroups see the non-premium value.
        if (!isOffline) {
            profile.setJavascript(con, 0);
            isPremium = false;
        }
        if (isPremium) {
            shortLimit = 6;
            longLimit = 6;
        } else {
            shortLimit = isOffline ? 8 : 7;
            longLimit = isOffline ? 12 : 7;
        }

        // Returns -1 when items is null or empty, which keeps the limits unchanged.
        int compreh = countSyncedItems();

        // The -1 check keeps an absent batch from counting as fewer than two synced items.
        if (status == 8 && compreh != -1 && compreh < 2) {
            shortLimit--;
            longLimit--;
        }

        return this;
    }

    @Override
    public Void doInBackground(Void... contents) {
        // SyncWorker is an inner class, so it reads this task's itemType, tableName, limits and
        // listener directly.
        SyncWorker worker = new SyncWorker();
        worker.syncItems(items);

        return null;
    }

    @Override
    public void onPostExecute(Void completion) {
        // Runs on the main thread after syncItems returns, and clears the synchronization flag for
        // this language and item type.
        PreferenceStore.setSynchronizationStatus(contextRef.get(), languageId, itemType, false);

        // This is a different class, app.sync.ProgressSyncTask, hence the full name. It is started
        // with the language, the item type and a third argument of 3.
        new app.sync.ProgressSyncTask(contextRef.get()).execute(languageId, itemType, 3);
        if (listener != null) {
            listener.callback.onDone();
        }
    }

    /**
     * Averages the stored total progress over the app types 1 to 3 that AppUtils reports as
     * available for the language. Unavailable types are left out of both the sum and the divisor.
     * For example, types 1 and 3 at 0.4 and 0.8 give 0.6. The sum > 0 test also means that no
     * divisor of zero is ever used.
     */
    public float alphabetProgress(int languageID) {
        float progressAlphabet;
        float progress0 = queryTotalProgress(languageID, 1);
        float progress1 = queryTotalProgress(languageID, 2);
        float progress2 = queryTotalProgress(languageID, 3);

        float sum = 0f;
        int d = 0;
        if (AppUtils.isCourseAvailable(contextRef.get(), 1, languageID)) {
            sum += progress0;
            d++;
        }
        if (AppUtils.isCourseAvailable(contextRef.get(), 2, languageID)) {
            sum += progress1;
            d++;
        }
        if (AppUtils.isCourseAvailable(contextRef.get(), 3, languageID)) {
            sum += progress2;
            d++;
        }
        progressAlphabet = sum > 0 ? sum / d : 0;
        Log.d("trhrheghdtrhdthd", "progressAlphabet normal: " + languageID + " " + progress0 + " " + progress1 + " " + progress2 + " " + progressAlphabet);

        return progressAlphabet;
    }

    /**
     * Returns the progress of the first matching totalProgress row. A missing row or any exception
     * yields 0.
     */
    public final float queryTotalProgress(int aLanguageId, int aType) {
        float lRet = 0;
        try {
            LearningDatabase prdb = UserDataDbHelper.getInstance(contextRef.get());
            Cursor update = prdb.query("Select progress from totalProgress where course = " + aLanguageId + " and app = " + aType);

            if (update != null) {
                if (update.getCount() > 0) {
                    update.moveToFirst();
                    lRet = update.getFloat(0);
                }
                update.close();
            }
        } catch (Exception e) {
        }

        return lRet;
    }

    /**
     * Returns the progress ids learned within a period that are still active, have a cycle above
     * 0, are not marked known and belong to the comma-separated levelList. The steps are: query
     * the progress table for the date window, filter the ids through the content database's
     * Presentations, GroupRelations and Groups tables, then re-read the surviving ids from the
     * progress table. A failure at any step returns whatever cards holds at that point.
     */
    public ArrayList<String> loadDueIds(int aPeriod, String levelList) {
        ArrayList<String> cards = new ArrayList<>();

        String query;
        Calendar lCalendar = Calendar.getInstance(Locale.getDefault());
        SimpleDateFormat lSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        long lEnd;
        long time;
        try {
            // Formatting today as yyyy-MM-dd and parsing it back drops the time of day, leaving
            // local midnight.
            Date lDateString = lSimpleDateFormat.parse(lSimpleDateFormat.format(new Date()));
            if (lDateString == null) return cards;

            lCalendar.setTime(lDateString);

            // The end bound is today's midnight. The switch then moves the calendar back, which
            // sets the start bound.
            lEnd = lCalendar.getTimeInMillis();

            // Worked windows: period 1 keeps the start at midnight and moves the end to
            // 23:59:59.999 today. Period 2 covers the three days before today, not including
            // today. Any value outside 1 to 7 leaves start equal to end, so the strict "< lEnd"
            // test matches no rows.
            switch (aPeriod) {
                case 1:
                    // end of today
                    lEnd += 1000 * 60 * 60 * 24 - 1;
                    break;
                case 2:
                    lCalendar.add(Calendar.DATE, -(3));
                    break;
                case 3:
                    lCalendar.add(Calendar.WEEK_OF_MONTH, -(1));
                    break;
                case 4:
                    lCalendar.add(Calendar.WEEK_OF_MONTH, -(2));
                    break;
                case 5:
                    lCalendar.add(Calendar.MONTH, -(1));
                    break;
                case 6:
                    lCalendar.add(Calendar.MONTH, -(3));
                    break;
                case 7:
                    lCalendar.add(Calendar.MONTH, -(6));
                    break;
            }
            time = lCalendar.getTimeInMillis();
            // learnedDay is compared in epoch milliseconds against the half-open range [time,
            // lEnd).
            query = "Select p_WP_ID from " + tableName + " where languageID = " + languageId + " and "
                    + "learnedDay >= " + time
                    + " and learnedDay < " + lEnd
                    + " and activityState != 0"
                    + " and activityCycle > 0 and isKnow != 1";

        } catch (java.lang.Exception ex) {
            return cards;
        }

        try {
            Log.d("mfklkerRere", aPeriod + " " + itemType + " query1. " + query);

            LearningDatabase prdb = UserDataDbHelper.getInstance(contextRef.get());
            Cursor update = prdb.query(query);
            // The isLast check stops a trailing separator, so ids 5, 9 and 12 become "5, 9, 12"
            // for the IN clause below.
            String wpList = "";
            if (update != null) {
                if (update.getCount() > 0) {
                    update.moveToFirst();
                    while (!update.isAfterLast()) {
                        wpList += update.getString(0);
                        if (!update.isLast())
                            wpList += ", ";
                        update.moveToNext();
                    }
                }
                update.close();
            }

            // An empty list skips the content lookup, which would otherwise produce "in ()".
            if (!wpList.isEmpty()) {
                String table1 = itemType == 2 ? "Words" : "Phrases";
                String table2 = itemType == 2 ? "WordID" : "PhraseID";
                query = "Select " + table2 + " from " + table1 + " where " + table2 + " in (Select " + table2 + " from Presentations where PresentationID in"
                        + " (Select PresentationID from GroupRelations where PresentationID in (Select PresentationID from Presentations where "
                        + table2 + " in (" + wpList + "))"
                        + " and GroupID in (Select GroupID from Groups where LevelID in (" + levelList + "))))";
                Log.d("mfklkerRere", itemType + " query2. " + query);


                LearningDatabase lDb;
                // The level filter runs against the content database of the current item type, not
                // against the progress database.
                if (itemType == 2) {

                    lDb = WordsDbHelper.getInstance(contextRef.get());
                } else {
                    lDb = PhrasesDatabase.getInstance(contextRef.get());
                }
                update = lDb.query(query);
                wpList = "";
                if (update != null) {
                    if (update.getCount() > 0) {
                        update.moveToFirst();
                        while (!update.isAfterLast()) {
                            wpList += update.getString(0);
                            if (!update.isLast())
                                wpList += ", ";
                            update.moveToNext();
                        }
                    }
                    update.close();
                }
                // The final pass re-reads the filtered ids from the progress table for this
                // language before they are returned as strings.
                if (!wpList.isEmpty()) {
                    query = "Select p_WP_ID from " + tableName + " where languageID = "
                            + languageId + " and p_WP_ID in (" + wpList + ")";
                    Log.d("mfklkerRere", itemType + " query3. " + query);
                    update = prdb.query(query);
                    if (update != null) {
                        if (update.getCount() > 0) {
                            update.moveToFirst();
                            while (!update.isAfterLast()) {
                                cards.add(update.getString(0));
                                update.moveToNext();
                            }
                        }
                        update.close();
                    }
                }
            }

        } catch (Exception e) {
        }

        return cards;
    }

    /**
     * Returns the share of the level's active items whose interval level, computed from the cycle
     * and the whole days since the last correct answer, is 0. For example, 3 such rows out of 10
     * ids gives 0.3. Rows with a zero answer date are not counted, but they still sit in the
     * denominator. An empty id set or an exception gives -1.
     */
    public float computeRatio(String levelList) {
        try {
            Marker marker = queryItemIds(levelList);
            Cursor mGetItems;
            float mDueItems;

            if (marker.getSize() > 0 && (mGetItems = UserDataDbHelper.getInstance(contextRef.get()).query("Select p_WP_ID, activityCorrectAnswerDate, activityCycle" +
                    " from " + tableName + " where languageID = " + languageId +
                    " and p_WP_ID in (" + marker.getText() + ")")) != null) {
                if (mGetItems.getCount() > 0) {
                    long mServerTime = AppUtils.getServerTime();
                    mGetItems.moveToFirst();
                    mDueItems = 0;
                    while (!mGetItems.isAfterLast()) {
                        if (mGetItems.getInt(1) != 0) {
                            long mDate = mGetItems.getLong(1);
                            // Integer division floors the elapsed time, so 36 hours counts as 1
                            // day and 23 hours as 0.
                            int mLastReviewIn = (int) ((mServerTime - mDate) / (1000 * 60 * 60 * 24));
                            int mState = new ProgressQueries().getIntervalLevel(mGetItems.getInt(2), mLastReviewIn);
                            Log.d("dssdververve", mServerTime + " " + mDate + "  " + mLastReviewIn + " " + mState);

                            if (mState == 0)
                                mDueItems++;
                        }
                        mGetItems.moveToNext();
                    }
                } else {
                    mDueItems = 0;
                }
                mGetItems.close();
            } else {
                mDueItems = 0;
            }
            if (marker.getSize() > 0) {
                return mDueItems / marker.getSize();
            }
        } catch (Exception e) {
        }
        return -1.0f;
    }

    /**
     * Returns -1 for a missing or empty batch. Otherwise it counts the items whose total equals
     * the first item's count; when that count is 216 or 312, every item is counted. For example, a
     * first count of 5 and totals of 5, 3 and 5 give 2. The first item is compared against itself
     * too.
     */
    public final int countSyncedItems() {
        if (items == null || items.isEmpty()) return -1;

        int allCount = items.get(0).getCount();
        int count = 0;
        for (LevelProgress prog : items) {
            if (prog.getTotal() == allCount || allCount == 216 || allCount == 312)
                count++;
        }
        return count;
    }

    public final void updateTableName() {

        // Any itemType other than 2, including 1 and 3, maps to progressPhrases.
        tableName = itemType == 2 ? "progressWords" : "progressPhrases";
    }

    /**
     * First takes the language's active, cycle-positive, not-known ids from the progress table,
     * then narrows them through the content database to those grouped under levelList. The
     * returned Marker's text is used elsewhere as an IN list and its size as the item total.
     */
    public final Marker queryItemIds(String levelList) {
        String query = "Select p_WP_ID from " + tableName + " where languageID = " + languageId
                + " and activityState != 0"
                + " and activityCycle > 0"
                + " and isKnow != 1";

        Marker marker = AppUtils.queryIdList(contextRef.get(), query);

        String table1 = itemType == 2 ? "Words" : "Phrases";
        String table2 = itemType == 2 ? "WordID" : "PhraseID";
        query = "Select " + table2 + " from " + table1 + " where " + table2 + " in (Select " + table2 + " from Presentations where PresentationID in"
                + " (Select PresentationID from GroupRelations where PresentationID in (Select PresentationID from Presentations where "
                + table2 + " in (" + marker.getText() + "))"
                + " and GroupID in (Select GroupID from Groups where LevelID in (" + levelList + "))))";
        marker = AppUtils.loadCommaSeparated(contextRef.get(), itemType, query);

        return marker;
    }

    /**
     * Returns two values: index 0 counts the distinct calendar days with activity, and index 1
     * holds an amount. The alphabet branch (itemType 1) adds SUM(Progress) per subtopic multiplied
     * by that subtopic's Media row count, rounded; for example, 0.5 × 12 media adds 6. Other types
     * set index 1 to the number of grouped item rows. Any exception returns whatever has been
     * accumulated so far.
     */
    public int[] computeStats() {
        int[] ret = new int[2];
        try {
            LearningDatabase progressDb = UserDataDbHelper.getInstance(contextRef.get());
            if (itemType == 1) {
                LearningDatabase abcDb = AlphabetDatabase.getInstance(contextRef.get());
                Cursor lQueryresult = progressDb.query("SELECT SubtopicID, SUM(Progress), DataTime from progressAbc" +
                        " where languageID = " + languageId + " and DataTime > 0 group by SubtopicID order by DataTime ASC");
                if (lQueryresult != null) {
                    if (lQueryresult.getCount() > 0) {
                        long val = 0;
                        Calendar lCalendar = Calendar.getInstance(Locale.getDefault());
                        SimpleDateFormat lSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        try {
                            lQueryresult.moveToFirst();
                            while (!lQueryresult.isAfterLast()) {
                                Cursor query = abcDb.query("Select count() from Media where parentMediaID = " + lQueryresult.getInt(0));

                                if (query != null) {
                                    if (query.getCount() > 0) {
                                        query.moveToFirst();
                                        // The summed progress is multiplied by the number of media
                                        // under this subtopic and rounded before it is added.
                                        ret[1] += Math.round(lQueryresult.getFloat(1) * query.getInt(0));
                                    }

                                    query.close();
                                }

                                // Truncates the stored timestamp to local midnight, so only day
                                // changes are compared.
                                Date lDateString = lSimpleDateFormat.parse(lSimpleDateFormat.format(new Date(lQueryresult.getLong(2))));
                                lCalendar.setTime(lDateString);

                                // count distinct days
                                if (val != lCalendar.getTimeInMillis()) {
                                    // Rows arrive sorted by time, so counting the changes between
                                    // consecutive truncated days equals counting the distinct
                                    // days. For example, days D1, D1, D2, D3 give 3.
                                    ret[0]++;
                                }
                                val = lCalendar.getTimeInMillis();
                                lQueryresult.moveToNext();
                            }
                        } catch (Exception e) {
                        }
                    }
                    lQueryresult.close();
                }
            } else {
                // This branch picks its table from itemType on its own, with the same mapping as
                // updateTableName.
                String table = itemType == 2 ? "progressWords" : "progressPhrases";
                String query = "Select learnedDay from " + table + " where " +
                        "languageID = " + languageId + " and " +
                        "activityState != 0 and activityCycle != 0" +
                        " and learnedDay != 0" + " group by p_WP_ID order by learnedDay ASC";
                Cursor lQueryresult = progressDb.query(query);
                if (lQueryresult != null) {
                    if (lQueryresult.getCount() > 0) {
                        // The query groups by p_WP_ID, so the row count is the number of distinct
                        // items with a learned day.
                        ret[1] = lQueryresult.getCount();
                        long val = 0;
                        Calendar lCalendar = Calendar.getInstance(Locale.getDefault());
                        SimpleDateFormat lSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        try {
                            lQueryresult.moveToFirst();
                            while (!lQueryresult.isAfterLast()) {
                                Date lDateString = lSimpleDateFormat.parse(lSimpleDateFormat.format(new Date(lQueryresult.getLong(0))));
                                lCalendar.setTime(lDateString);

                                if (val != lCalendar.getTimeInMillis()) {
                                    ret[0]++;
                                }
                                val = lCalendar.getTimeInMillis();
                                lQueryresult.moveToNext();
                            }
                        } catch (Exception e) {
                        }
                    }
                    lQueryresult.close();
                }
            }
        } catch (Exception e) {
        }

        return ret;
    }

    /**
     * gameId is passed to the query builder as a single item id, and the ratio comes from
     * averaging that row against 1.0. The count is filled from queryLearnedCount only when the
     * ratio reaches 1. Otherwise it stays 0, and any exception leaves both fields at 0.
     */
    public WeightedCount buildCounter(int gameId, int appId) {
        WeightedCount ciphr = new WeightedCount(0f, 0);
        try {
            ProgressQueries ops = new ProgressQueries();

            String query = ops.buildGameSumQuery(contextRef.get(), appId,
                    String.valueOf(gameId), isPremium, isOffline, 1, false);

            Log.d("fnenvorenve", query);

            LearningDatabase nc = UserDataDbHelper.getInstance(contextRef.get());
            Cursor update = nc.query(query);
            if (update != null) {
                if (update.getCount() > 0) {
                    update.moveToFirst();
                    ciphr.setRatio(ops.averageCursorValues(appId, 1.0f, update));
                }
                update.close();
            }
            if (ciphr.getRatio() >= 1.0f) {
                ciphr.setCount(queryLearnedCount(gameId));
            }
        } catch (Exception e) {
        }

        return ciphr;
    }

    /**
     * Gives the interval level computed from activityCycle and the whole days since
     * activityCorrectAnswerDate. If several rows match, the last one with a nonzero date wins. It
     * returns 0 when no row has a date or on failure.
     */
    public final int queryLearnedCount(int wpId) {
        int lRet = 0;
        try {
            long serverTime = AppUtils.getServerTime();
            String query = "Select activityCorrectAnswerDate, activityCycle from " + tableName + " where languageID = " + languageId
                    + " and p_WP_ID = " + wpId;
            Cursor update = UserDataDbHelper.getInstance(contextRef.get()).query(query);
            if (update != null) {
                if (update.getCount() > 0) {
                    update.moveToFirst();
                    lRet = 0;
                    while (!update.isAfterLast()) {
                        if (update.getLong(0) != 0) {
                            int days = (int) ((serverTime - update.getLong(0)) / (1000 * 60 * 60 * 24));
                            lRet = new ProgressQueries().getIntervalLevel(update.getInt(1), days);
                        }
                        update.moveToNext();
                    }
                }
                update.close();
            }
        } catch (Exception e) {
        }

        return lRet;
    }

    /**
     * Call this before execute so that syncItems sees the listener while it is reporting progress.
     */
    public void setProgressCallback(ProgressCallback listener) {
        ProgressListenerHolder holder = getOrCreateListener();
        holder.callback = listener;
    }

    public final ProgressListenerHolder getOrCreateListener() {
        if (listener != null) {
            return listener;
        }
        listener = new ProgressListenerHolder();

        return listener;
    }

    /**
     * Extends ProgressQueries to inherit the query builders and the interval helpers
     * (getIntervalLevel, addIntervalMillis), and reads the enclosing task's fields for table,
     * language and limits.
     */
    public class SyncWorker extends ProgressQueries {
        /**
         * rStatus uses stateFirst (no stored row) and stateDone (row exists). actualState holds
         * activityState values, where stateNone, stateActive and stateRepeat share the same
         * numbers, 0 to 2.
         */
        public final int stateFirst = 1;
        public final int stateDone = 2;
        public final int stateNone = 0;
        public final int stateActive = 1;
        public final int stateRepeat = 2;

        /**
         * Merges each LevelProgress into its progress row. It reads the current aggregates, ORs
         * the game and iteration bits into the played, best, last and session masks, may advance
         * the repetition cycle, and then updates or inserts the row. The four indexes are dropped
         * before the loop and rebuilt on tableName afterwards.
         */
        public void syncItems(ArrayList<LevelProgress> items) {
            if (items == null || items.isEmpty()) return;

            long time = AppUtils.getServerTime();
            LearningDatabase db = UserDataDbHelper.getInstance(contextRef.get());

            // indexes are dropped for the bulk write and rebuilt afterwards
            db.execute("DROP index wpIndex");
            db.execute("DROP index langIndex");
            db.execute("DROP index bestIndex");
            db.execute("DROP index actStateIndex");

            for (int i = 0; i < items.size(); ++i) {
                LevelProgress prog = items.get(i);
                // A positive item timestamp replaces the running time, which also carries forward
                // to later items without one. For example, timestamps 0, 500 and 0 use the server
                // time, then 500, then 500.
                if (prog.getTimestamp() > 0)
                    time = prog.getTimestamp();
                Log.d("vfnvinldfv", prog.getTimestamp() + " " + time);
                // The item's score serves as the progress row id, p_WP_ID.
                int wpId = prog.getScore();
                if (prog.getTimestamp() <= 0 && notifyEvents)
                    EventBus.getDefault().post(new ProgressEvent(itemType, 102, wpId));

                // The game bit comes from the item's count and the iteration bit from its total.
                // Both are single flags OR'd into the stored masks.
                int gameBit = AppUtils.getLevelFlag(itemType, prog.getCount());
                int syncBit = AppUtils.getLevelFlag(itemType, prog.getTotal());

                // The column positions read below follow the order in which the update statement
                // writes them back: 0 answers, 1 to 3 game masks, 4 to 6 iteration masks, 7
                // correct date, 8 cycle, 9 state, 10 expiration, 11 and 12 session day and bits,
                // 13 sync bits, 14 learnedDay.
                Cursor exists = db.query(buildStatsSumQuery(contextRef.get(), itemType, wpId, isPremium, isOffline));
                Log.d("verwevrewv", buildStatsSumQuery(contextRef.get(), itemType, wpId, isPremium, isOffline));
                long learnedDay = 0;
                long now = time;
                int actualCycle = 0;
                int actualState = 0;

                int actualGamesPlayedStatus = 0;
                int actualGamesBestAnswerStatus = 0;
                int actualGamesLastAnswerStatus = 0;
                int actualisPlayedStatus = 0;
                int actualBestAnswerStatus = 0;
                int actualLastAnswerStatus = 0;

                int rStatus = stateFirst;
                int answers = 0;
                long correctDate = 0;
                long expiration = 0;
                long lasyUsedDay = now;
                long todayStatus = 0;
                int updateCorrectnes = 0;
                int rSyncBit = 0;
                int rChanged = -1;

                if (exists != null) {
                    if (exists.getCount() > 0) {
                        exists.moveToFirst();
                        // A null first column is treated as having no stored row, so rStatus stays
                        // stateFirst and the insert branch runs.
                        if (exists.getString(0) != null) {
                            rStatus = stateDone;

                            // One below the type's limit. For words with shortLimit 8, this is 7.
                            int minCyckle = (itemType == 2 ? shortLimit : longLimit) - 1;

                            answers = exists.getInt(0);
                            boolean gameExist = (exists.getInt(2) & gameBit) > 0;

                            actualGamesPlayedStatus = gameBit | exists.getInt(1);
                            actualisPlayedStatus = syncBit | exists.getInt(4);

                            correctDate = exists.getLong(7);
                            actualCycle = exists.getInt(8);
                            actualState = exists.getInt(9);
                            // A stored expiration of 0 falls back to the current time.
                            expiration = exists.getLong(10) != 0 ? exists.getLong(10) : now;
                            lasyUsedDay = adjustSessionDay(exists.getLong(11));
                            // On a new session day the session bits restart from syncBit; on the
                            // same day they accumulate. For example, stored bits 0b0100 with
                            // syncBit 0b0001 give 0b0101 on the same day and 0b0001 on a new day.
                            todayStatus = exists.getLong(11) != lasyUsedDay ? syncBit : syncBit | exists.getInt(12);

                            rSyncBit = exists.getInt(13);
                            learnedDay = exists.getLong(14);
                            Log.d("ferrfeferdsferr", "getSyncBit: " + itemType + " " + wpId + " " + prog.getTotal() + " " + syncBit + " " + rSyncBit);
                            // A nonzero max-star value counts as a correct answer: the item's bits
                            // are set in the best and last masks, and correctness is incremented.
                            if (prog.getMaxStars() != 0) {
                                updateCorrectnes = 1;
                                actualGamesBestAnswerStatus = gameBit | exists.getInt(2);
                                actualGamesLastAnswerStatus = gameBit | exists.getInt(3);
                                actualBestAnswerStatus = syncBit | exists.getInt(5);
                                actualLastAnswerStatus = syncBit | exists.getInt(6);
                                // The first correct answer in this game also marks the game in the
                                // sync bits and flags the row as changed.
                                if ((exists.getInt(2) & gameBit) == 0) {
                                    rSyncBit = gameBit | rSyncBit;
                                    rChanged = 1;
                                }

                                Log.d("ferrfeferdsferr", "changeSyncBit: " + wpId + " " + rSyncBit + " " + actualGamesLastAnswerStatus + " " + actualLastAnswerStatus);
                            } else {
                                actualGamesBestAnswerStatus = exists.getInt(2);
                                actualGamesLastAnswerStatus = exists.getInt(3) & ~gameBit;

                                actualBestAnswerStatus = exists.getInt(5);
                                actualLastAnswerStatus = exists.getInt(6) & ~syncBit;
                            }
                            Log.d("rejwrthreth", "gameExist: " + prog.getLabel() + " " + gameExist + " " + exists.getInt(2) + " " + gameBit + " " + answers + " " + minCyckle);

                            // answers is the stored count before this update adds one. With
                            // minCyckle 7: a game that already has a best bit needs at least 7
                            // answers, while a first correct answer in a new game needs exactly 6.
                            // The decrement only runs when gameExist is false, because the &&
                            // stops evaluation earlier otherwise.
                            if ((gameExist && answers >= minCyckle) || (!gameExist && answers == --minCyckle && prog.getMaxStars() != 0)) {
                                // Rows already at stateDone, and items whose count is 201 or 301,
                                // keep their cycle unchanged.
                                if (actualState != stateDone && prog.getCount() != 201 && prog.getCount() != 301) {
                                    long reviewDate = exists.getLong(7);
                                    // rStatus temporarily holds the stored activityState, which
                                    // the stateNone test further down relies on.
                                    rStatus = exists.getInt(9);
                                    Log.d("rejwrthreth", answers + " " + prog.getLabel() + " " + rStatus + " " + actualState + " " + actualCycle);

                                    // The interval level is computed from the stored cycle and the
                                    // whole days since the stored correct-answer date.
                                    int status = getIntervalLevel(exists.getInt(8), (int) ((now - reviewDate) / (1000 * 60 * 60 * 24)));

                                    if (prog.getMaxStars() == 2 || prog.getMaxStars() == 1) {
                                        // advance the repetition cycle when it is new or due again
                                        if (!(actualCycle != 0 && (status <= 0 || actualCycle >= 4))) {
                                            if (prog.getTimestamp() > 0)
                                                correctDate = prog.getTimestamp();
                                            else
                                                correctDate = AppUtils.getLocalTimeMillis();
                                            actualCycle++;
                                            if ((rSyncBit & AppUtils.getLevelFlag(itemType, 411)) == 0)
                                                rSyncBit = rSyncBit | AppUtils.getLevelFlag(itemType, 411);

                                            actualState = rStatus == stateDone ? stateRepeat : stateActive;
                                            // Reaching cycle 4 sets stateDone, which the guard
                                            // above then excludes from any further advancing.
                                            if (actualCycle >= 4) {
                                                expiration = addIntervalMillis(actualCycle, correctDate);
                                                actualState = stateDone;
                                            } else
                                                expiration = addIntervalMillis(actualCycle, correctDate);
                                            // A stored activityState of 0 means first activation:
                                            // learnedDay is set to the correct date and the flag
                                            // for 412 is added.
                                            if (rStatus == stateNone) {
                                                rSyncBit = rSyncBit | AppUtils.getLevelFlag(itemType, 412);
                                                learnedDay = correctDate;
                                            }
                                            rChanged = 1;
                                        }
                                    } else {
                                        // For any other max-star value, a positive level based on
                                        // the stored correct date resets the cycle to 1 and
                                        // recomputes expiration from that same date.
                                        status = getIntervalLevel(actualCycle, (int) ((now - correctDate) / (1000 * 60 * 60 * 24)));
                                        if (status > 0) {
                                            if ((rSyncBit & AppUtils.getLevelFlag(itemType, 411)) == 0)
                                                rSyncBit = rSyncBit | AppUtils.getLevelFlag(itemType, 411);
                                            expiration = addIntervalMillis(actualCycle = 1, correctDate);
                                            rChanged = 1;
                                        }
                                    }
                                    Log.d("rejwrthreth", "ofter-actualBatteryPassivity:" + status + " rActivityCycle:" +
                                            actualCycle + " rActivityState:" + actualState + " state:" + rStatus);
                                }
                            }

                            // The row exists, so the update branch is forced regardless of the
                            // value that rStatus held during the cycle logic.
                            rStatus = stateDone;
                        }
                    }
                    exists.close();
                }

                Log.d("ferrfeferdsferr", " beforeSave: " + tableName + " " + languageId + " " + wpId + " " + rSyncBit + " " + actualState + " " + actualCycle + " rChanged: " + rChanged + " " + rStatus + " " + actualGamesLastAnswerStatus + " " + actualLastAnswerStatus);
                // update current record
                if (rStatus == stateDone) {
                    String action = "update " + tableName + " set gamesPlayedStatus = " + actualGamesPlayedStatus + ", "
                            + "gamesBestAnswerStatus = " + actualGamesBestAnswerStatus + ", "
                            + "gamesLastAnswerStatus = " + actualGamesLastAnswerStatus + ", "
                            + "iterationsPlayedStatus = " + actualisPlayedStatus + ", "
                            + "iterationsBestAnswerStatus = " + actualBestAnswerStatus + ", "
                            + "iterationsLastAnswerStatus = " + actualLastAnswerStatus + ", "
                            + "answers = answers + 1, "
                            + "correctness = correctness + " + updateCorrectnes + ", "
                            + "activityState = " + actualState + ", "
                            + "activityCorrectAnswerDate = " + correctDate + ", "
                            + "activityCycle = " + actualCycle + ", "
                            + "activityExpiration = " + expiration + ", "
                            + "sessionDayStamp = " + lasyUsedDay + ", "
                            + "sessionIterationsPlayedStatus = " + todayStatus + ", "
                            + "views = views + 1, "
                            + (rChanged == -1 ? "" : "changed = " + rChanged + ", ")
                            + (learnedDay == 0 ? "" : "learnedDay = " + learnedDay + ", ")
                            + "timestamp = " + rSyncBit
                            + " where languageID = " + languageId + " and p_WP_ID = " + wpId;

                    db.execute(action);
                } else {
                    // add new record
                    if (prog.getMaxStars() != 0) {
                        updateCorrectnes = 1;
                        rSyncBit |= gameBit;
                        rChanged = 1;
                        actualGamesBestAnswerStatus = gameBit;
                        actualGamesLastAnswerStatus = gameBit;

                        actualBestAnswerStatus = syncBit;
                        actualLastAnswerStatus = syncBit;
                    }
                    Log.d("ferrfeferdsferr", "when Insert: " + wpId + " rSyncBit: " + rSyncBit + " " + rChanged);
                    ContentValues itemProgress = new ContentValues();
                    itemProgress.put("p_WP_ID", wpId);
                    itemProgress.put("languageID", languageId);
                    itemProgress.put("gamesPlayedStatus", gameBit);
                    itemProgress.put("gamesBestAnswerStatus", actualGamesBestAnswerStatus);
                    itemProgress.put("gamesLastAnswerStatus", actualGamesLastAnswerStatus);
                    itemProgress.put("iterationsPlayedStatus", syncBit);
                    itemProgress.put("iterationsBestAnswerStatus", actualBestAnswerStatus);
                    itemProgress.put("iterationsLastAnswerStatus", actualLastAnswerStatus);
                    itemProgress.put("answers", 1);
                    itemProgress.put("correctness", updateCorrectnes);
                    itemProgress.put("activityState", actualState);
                    itemProgress.put("activityCorrectAnswerDate", correctDate);
                    itemProgress.put("activityCycle", actualCycle);
                    itemProgress.put("activityExpiration", expiration);
                    itemProgress.put("sessionDayStamp", now);
                    itemProgress.put("sessionIterationsPlayedStatus", syncBit);
                    itemProgress.put("sessionOptions", 0);
                    itemProgress.put("views", 1);
                    // The value -1 is internal to this method and means "not set". It is stored as
                    // 0.
                    itemProgress.put("changed", rChanged != -1 ? rChanged : 0);
                    itemProgress.put("timestamp", rSyncBit);
                    itemProgress.put("learnedDay", learnedDay);

                    db.insert(tableName, "", itemProgress);
                }
                if (listener != null) {
                    // Computed before the next item and scaled by the batch size, so 4 items
                    // report 0, 25, 50 and 75. 100 is never reported from this loop.
                    float progr = (float) i / items.size() * 100;
                    Log.d("rjeobvuroer", "progress: " + progr);
                    listener.callback.onProgress(Math.round(progr));
                }
            }
            // The indexes are recreated only after every row has been written, which is why onDone
            // follows the rebuild.
            db.execute("create index wpIndex on " + tableName + " (p_WP_ID)");
            db.execute("create index langIndex on " + tableName + " (languageID)");
            db.execute("create index bestIndex on " + tableName + " (gamesBestAnswerStatus)");
            db.execute("create index actStateIndex on " + tableName + " (activityState)");
        }

        /**
         * Returns three values for one topic and subtopic within mLevels. Index 2 is the known
         * fraction. Index 0 is the weighted game progress, whose query uses the count of not-known
         * items. Index 1 is index 0 scaled by queryWeightedPlus, and it is computed only when
         * index 0 is positive. An exception leaves the values filled so far and zeros for the
         * rest.
         */
        public float[] computeProgress(int aTopicId, int aSubtopicId, String mLevels) {
            float[] mProgress = new float[3];
            try {
                String mTableColumn = itemType == 2 ? "WordID" : "PhraseID";
                String query = "Select " + mTableColumn + " from Presentations where PresentationID in (Select " + AppUtils.getPresentationIdKey()
                        + " from GroupRelations where GroupID in (Select GroupID from Groups where LevelID in ("
                        + mLevels + ") and TopicID = " + aTopicId + " and SubtopicID = " + aSubtopicId + "))";
                Marker marker = AppUtils.loadCommaSeparated(contextRef.get(), itemType, query);
                // The number of content items in the subtopic; it serves as the denominator for
                // every ratio in this method.
                float total = marker.getSize();
                String wpList = marker.getText();

                LearningDatabase prdb = UserDataDbHelper.getInstance(contextRef.get());
                query = buildCountKnownQuery(languageId, itemType, String.valueOf(wpList));
                mProgress[2] = queryRatio(prdb, query, total);

                int countUnknown = countUnknown(prdb, String.valueOf(wpList));
                query = buildGameSumQuery(contextRef.get(), itemType, String.valueOf(wpList), isPremium, isOffline, countUnknown, false);
                mProgress[0] = queryWeighted(prdb, query, total);

                if (mProgress[0] > 0) {
                    query = "SELECT activityCorrectAnswerDate, activityCycle from " + tableName +
                            " where p_WP_ID in(" + wpList + ") and " +
                            "languageID = " + languageId + " and " +
                            "activityState != 0";
                    mProgress[1] = queryWeightedPlus(prdb, query, total, mProgress[0]);
                    Log.d("voieuirvrerv", mProgress[0] + " " + query);
                } else
                    mProgress[1] = mProgress[0] = 0;
            } catch (Exception e) {
            }

            return mProgress;
        }

        /**
         * Divides the first column of the first row by total. A missing row or an exception gives
         * 0.
         */
        public final float queryRatio(LearningDatabase prdb, String query, float total) {
            float lRet = 0.0f;
            try {
                Cursor update = prdb.query(query);
                if (update != null) {
                    if (update.getCount() > 0) {
                        update.moveToFirst();
                        lRet = update.getFloat(0) / total;
                    }
                    update.close();
                }
            } catch (Exception e) {
            }

            return lRet;
        }

        /**
         * Returns the current server time when the stored session day, truncated by
         * AppUtils.truncateToDay2, lies one or more whole days back. Otherwise it returns the
         * stored value. For example, a session day truncated to yesterday's midnight, checked at
         * 08:00 today, gives a difference of 32 hours, so 1 day, so now.
         */
        public final long adjustSessionDay(long sessionDay) {

            long day = AppUtils.truncateToDay2(sessionDay);
            long diff = AppUtils.getServerTime() - day;
            long res = diff / (1000 * 60 * 60 * 24);
            Log.d("vrereefer", res + " " + sessionDay + " " + AppUtils.getServerTime() + " " + diff);

            return res >= 1 ? AppUtils.getServerTime() : sessionDay;
        }

        /**
         * Counts the progress rows for the given ids that are not marked known. Failure returns 0.
         */
        public final int countUnknown(LearningDatabase mDb, String mWpIds) {
            int mCount = 0;
            try {

                Cursor update = mDb.query("Select Count(p_WP_ID) from " + ProgressSyncTask.this.tableName + " where isKnow != " + 1 + " and p_WP_ID in (" + mWpIds + ")");
                if (update != null) {
                    if (update.getCount() > 0) {
                        update.moveToFirst();
                        mCount = update.getInt(0);
                    }
                    update.close();
                }
            } catch (Exception e) {
            }
            return mCount;
        }

        /**
         * The averaging is handed to averageCursorValues with the current item type. A total of 0
         * or an empty result gives 0.
         */
        public final float queryWeighted(LearningDatabase prdb, String query, float total) {
            float lRet = 0.0f;
            try {
                Cursor update = prdb.query(query);
                if (update != null) {
                    if (update.getCount() > 0) {
                        update.moveToFirst();
                        if (total > 0)
                            lRet = averageCursorValues(ProgressSyncTask.this.itemType, total, update);
                    }
                    update.close();
                }
            } catch (Exception e) {
            }

            return lRet;
        }

        /**
         * Counts the items without an active row (total minus the rows returned) plus the rows
         * whose interval level is 0, divides by total, and scales by exact. For example, with
         * total 10, 6 rows and 2 at level 0: (4 + 2) / 10 × exact. No rows returns exact
         * unchanged; a null cursor or an exception returns 0.
         */
        public final float queryWeightedPlus(LearningDatabase prdb, String query, float total, float exact) {
            float lRet = 0;
            try {
                Cursor update = prdb.query(query);
                if (update != null) {
                    if (update.getCount() > 0) {
                        float count = total - update.getCount();
                        long time = AppUtils.getServerTime();
                        update.moveToFirst();
                        while (!update.isAfterLast()) {
                            int lastReviewIn = (int) ((time - update.getLong(0)) / (1000 * 60 * 60 * 24));
                            int mState = getIntervalLevel(update.getInt(1), lastReviewIn);
                            if (mState == 0)
                                count++;
                            update.moveToNext();
                        }
                        lRet = count / total;
                        lRet *= exact;
                        update.close();
                        return lRet;
                    }
                    update.close();
                    return exact;
                }
            } catch (Exception e) {
            }

            return lRet;
        }

        /**
         * Gets the subtopic's item ids, then divides the number of not-known items whose best mask
         * holds the game's bit by the number of not-known items. That count is round((1 − known
         * fraction) × total); for example, total 10 and 0.3 known gives 7. When the count is 0 the
         * result is 0.
         */
        public float computeKnownRatio(int aTopicId, int aSubtopicId, int aGameId, String levelList) {
            float lRet = 0.0f;
            try {
                String table1 = itemType == 2 ? "WordID" : "PhraseID";
                String query = "Select " + table1 + " from Presentations where PresentationID in (Select "
                        + AppUtils.getPresentationIdKey() + " from GroupRelations where GroupID in (Select GroupID from Groups where LevelID in ("
                        + levelList + ") and TopicID = " + aTopicId + " and SubtopicID = " + aSubtopicId + "))";

                Marker marker = AppUtils.loadCommaSeparated(contextRef.get(), itemType, query);
                float total = marker.getSize();
                String wpList = marker.getText();

                LearningDatabase prdb = UserDataDbHelper.getInstance(contextRef.get());
                int gamebit = AppUtils.getLevelFlag(itemType, aGameId);
                float known = Math.round((1.0f - countKnownIn(prdb, levelList, aTopicId, aSubtopicId, total, String.valueOf(wpList))) * total);

                query = "Select SUM((gamesBestAnswerStatus & " + gamebit + ") > 0) as g " + " from " + tableName + " where " +
                        "languageID = " + languageId + " and p_WP_ID in(" + wpList + ") and isKnow != 1";

                Cursor update = prdb.query(query);
                if (update != null) {
                    if (update.getCount() > 0) {
                        update.moveToFirst();
                        if (known > 0)
                            lRet = update.getFloat(0) / known;
                    }
                    update.close();
                }
            } catch (Exception e) {
            }

            return lRet;
        }

        /**
         * A null db falls back to the user database. A null wpList makes the method reload the
         * subtopic's ids and replace total with their count. The result is the number of rows
         * marked known divided by total, or 0 on failure.
         */
        public final float countKnownIn(LearningDatabase db, String levelList, int aTopicId, int aSubtopicId, float total, String wpList) {
            float lRet = 0f;
            try {
                if (db == null)
                    db = UserDataDbHelper.getInstance(contextRef.get());
                if (wpList == null) {
                    String table1 = itemType == 2 ? "WordID" : "PhraseID";
                    String query = "Select " + table1 + " from Presentations where PresentationID in (Select "
                            + AppUtils.getPresentationIdKey() + " from GroupRelations where GroupID in (Select GroupID from Groups where LevelID in ("
                            + levelList + ") and TopicID = " + aTopicId + " and SubtopicID = " + aSubtopicId + "))";

                    Marker marker = AppUtils.loadCommaSeparated(contextRef.get(), itemType, query);
                    total = marker.getSize();
                    wpList = marker.getText();
                }
                // This count reads the progress table for the itemType.
                String query = "Select count() from " + tableName + " where languageID = " + languageId
                        + " and p_WP_ID in(" + wpList + ") and isKnow = " + 1 + " ";
                Cursor update = db.query(query);

                if (update != null) {
                    if (update.getCount() > 0) {
                        update.moveToFirst();
                        lRet = update.getFloat(0) / total;
                    }
                    update.close();
                }
            } catch (Exception e) {
            }

            return lRet;
        }
    }

    /**
     * Builds a topic → subtopic → item id tree from the content database of the current type, with
     * names in the UI language and icons found by drawable name. Subtopics are limited to those
     * grouped under levelList. A subtopic is kept even when its id list is empty, but a topic
     * without subtopics is dropped.
     */
    public final ArrayList<ReviewGroup> loadTopics(String levelList) {
        ArrayList<ReviewGroup> list = new ArrayList<>();

        String table1 = this.itemType == 2 ? "WordID" : "PhraseID";
        int uiId = AppUtils.getUiLanguageId(contextRef.get());
        String query = "Select a.TopicID, b.LanguageTranslation from (Select TopicID from Topics group by TopicID) as a Join TopicTranslations as b on b.TopicID = a.TopicID and LanguageID = " + uiId;

        LearningDatabase db = AppUtils.getDatabaseForType(contextRef.get(), itemType);
        Cursor cursor = db.query(query);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Comparing the position with the count is the same end-of-cursor test as
                // isAfterLast used elsewhere.
                while (cursor.getPosition() < cursor.getCount()) {
                    int tId = cursor.getInt(0);
                    String topic = cursor.getString(1);
                    int tImgId = AppUtils.getDrawableId(contextRef.get(), (itemType == 2 ? "d_words_top_" : "d_ph_top_") + tId);

                    ArrayList<ReviewWordList> lists = new ArrayList<>();

                    Cursor update2 = db.query("Select sub.SubtopicID, tr.LanguageTranslation from (Select SubtopicID from Groups where TopicID = " + tId + " and LevelID in (" + levelList + ") group by SubtopicID) as sub Join SubtopicTranslations as tr on LanguageID = " + uiId + " and sub.SubtopicID = tr.SubtopicID");
                    if (update2 != null) {
                        if (update2.getCount() > 0) {
                            update2.moveToFirst();
                            while (update2.getPosition() < update2.getCount()) {
                                int subId = update2.getInt(0);
                                String subtopic = update2.getString(1);
                                int subImgId = AppUtils.getDrawableId(contextRef.get(), (itemType == 2 ? "d_words_sub_" : "d_ph_sub_") + subId);

                                ArrayList<String> sub1List = new ArrayList<>();
                                Cursor update3 = db.query("Select " + table1 + " from Presentations where PresentationID in " +
                                        "(Select " + AppUtils.getPresentationIdKey() + " from GroupRelations where GroupID in " +
                                        "(Select GroupID from Groups where LevelID in (" + levelList + ") and TopicID = " + tId + " and SubtopicID = " + subId + "))");
                                if (update3 != null) {
                                    if (update3.getCount() > 0) {
                                        update3.moveToFirst();
                                        while (update3.getPosition() < update3.getCount()) {
                                            sub1List.add(update3.getString(0));
                                            update3.moveToNext();
                                        }
                                    }
                                    update3.close();
                                }
                                lists.add(new ReviewWordList(subId, subtopic, subImgId, sub1List));

                                update2.moveToNext();
                            }

                        }
                        update2.close();
                    }
                    if (!lists.isEmpty())
                        list.add(new ReviewGroup(tId, topic, tImgId, lists));
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }

        return list;
    }

    /**
     * Walks the topic tree from loadTopics and keeps, per subtopic, the ids that match gameType.
     * Type 4 keeps not-yet-activated items whose best mask lacks the bit of some listed game. Type
     * 5 keeps played items whose last mask lacks one. Type 6 takes every id from the default
     * query. Subtopics and topics with no matches are left out.
     */
    public ArrayList<ReviewLesson> loadGameGroups(String levelList, int gameType) {
        ArrayList<ReviewLesson> list = new ArrayList<>();
        Preferences profile = PreferenceStore.getExerciseSettings(contextRef.get());

        int uiId = AppUtils.getUiLanguageId(contextRef.get());
        ArrayList<Badge> badges = AppUtils.queryGameList(contextRef.get(), uiId, itemType, 9, gameType, profile.getJavascript(), 3);
        try {
            for (ReviewGroup topic : loadTopics(levelList)) {
                ArrayList<ReviewLesson> sub = new ArrayList<>();
                int subTopicCount = 0;
                for (ReviewWordList topic2 : topic.getGroups()) {
                    if (topic2.getWords().isEmpty()) continue;
                    // Arrays.toString yields "[1, 2, 3]", and the bracket swap turns it into the
                    // SQL list "(1, 2, 3)".
                    String wpList = Arrays.toString(topic2.getWords().toArray(new String[topic2.getWords().size()]));
                    wpList = wpList.replace("[", "(").replace("]", ")");

                    LearningDatabase prdb = UserDataDbHelper.getInstance(contextRef.get());
                    String query;
                    switch (gameType) {
                        case 4:
                            query = "Select p_WP_ID, gamesBestAnswerStatus, gamesLastAnswerStatus from " + tableName + " where " +
                                    "languageID = " + languageId + " and " +
                                    "p_WP_ID in " + wpList + " and " +
                                    "activityState == 0 and activityCycle == " + 0 + " and " +
                                    "isKnow != 1";
                            break;
                        case 5:
                            query = "Select p_WP_ID, gamesBestAnswerStatus, gamesLastAnswerStatus from " + tableName + " where " +
                                    "languageID = " + languageId + " and " +
                                    "p_WP_ID in " + wpList + " and " +
                                    "(gamesPlayedStatus - gamesLastAnswerStatus) > 0 and " +
                                    "isKnow != 1";
                            break;
                        default:
                            query = "Select p_WP_ID from " + tableName + " where languageID = " + languageId + " and " +
                                    "p_WP_ID in " + wpList + " and " +
                                    "activityState != 0 and activityCycle > 0 and isKnow != 1";
                            break;
                    }
                    Log.d("jnreivbiew", itemType + " " + query);
                    Cursor update = prdb.query(query);

                    if (update != null) {
                        if (update.getCount() > 0) {
                            ArrayList<String> lessonList = new ArrayList<>();
                            update.moveToFirst();
                            while (!update.isAfterLast()) {
                                if (gameType != 6) {
                                    int best = update.getInt(1);
                                    int last = update.getInt(2);
                                    // One missing bit among the listed games is enough to add the
                                    // id; the break stops the same id from being added twice.
                                    for (Badge badge : badges) {
                                        int bit = AppUtils.getLevelFlag(itemType, badge.getLevel());
                                        boolean c1 = gameType == 4 && (best & bit) == 0;
                                        boolean c2 = gameType == 5 && (last & bit) == 0;
                                        Log.d("reivoeinvrlekv", "wp: " + update.getInt(0) + ", game: " + badge.getLevel() + ", bit: "
                                                + bit + ", c1: " + c1 + ", c2: " + c2 + ", best: " + best + ", last: " + last);
                                        if (c1 || c2) {
                                            lessonList.add(update.getString(0));
                                            break;
                                        }
                                    }
                                } else
                                    lessonList.add(update.getString(0));
                                update.moveToNext();
                            }
                            if (!lessonList.isEmpty()) {
                                subTopicCount += lessonList.size();
                                // The lesson keeps the subtopic's full item count next to the
                                // number of matching ids.
                                sub.add(new ReviewLesson(topic2.getId(), topic2.getName(), topic2.getCount(), lessonList.size(), 0, lessonList));
                            }
                        }
                        update.close();
                    }
                }
                if (!sub.isEmpty())
                    list.add(new ReviewLesson(topic.getId(), topic.getName(), topic.getCount(), subTopicCount, 0, false, sub));
            }
        } catch (Exception e) {
        }
        // A result with a single topic holding a single subtopic is marked finished, with progress
        // 1 set on both levels.
        if (list.size() == 1 && list.get(0).getChildren().size() == 1) {
            list.get(0).setFinished(true);
            list.get(0).setProgress(1);
            list.get(0).getChildren().get(0).setProgress(1);
        }

        return list;
    }

    /**
     * Buckets the level's active items by the interval level derived from their cycle and the days
     * since their last correct answer. Levels 1, 2 and 3 go to groups 3, 4 and 5, and level 4 goes
     * to group 6. Items with any other level, or with a zero answer date, are left out. Only
     * non-empty groups are added, and the first one added is expanded.
     */
    public ArrayList<ReviewRuleGroup> loadStateGroups(String levelList) {
        long serverTime = AppUtils.getServerTime();
        ArrayList<ReviewRuleGroup> list = new ArrayList<>();

        ArrayList<String> passive1List = new ArrayList<>();
        ArrayList<String> passive2List = new ArrayList<>();
        ArrayList<String> passive3List = new ArrayList<>();
        ArrayList<String> passiveDone = new ArrayList<>();
        int status;

        LearningDatabase prdb = UserDataDbHelper.getInstance(contextRef.get());
        // The same active, level-filtered id set that computeRatio uses, so both methods judge the
        // same items.
        Marker marker = queryItemIds(levelList);
        try {
            String query = "Select p_WP_ID, activityCorrectAnswerDate, activityCycle" +
                    " from " + tableName + " where languageID = " + languageId +
                    " and p_WP_ID in (" + marker.getText() + ")";
            Cursor update = prdb.query(query);
            if (update != null) {
                if (update.getCount() > 0) {
                    update.moveToFirst();
                    while (!update.isAfterLast()) {
                        if (update.getInt(1) != 0) {
                            long lastUsedDay = update.getLong(1);
                            int days = (int) ((serverTime - lastUsedDay) / (1000 * 60 * 60 * 24));
                            status = new ProgressQueries().getIntervalLevel(update.getInt(2), days);
                            Log.d("vrewvre", serverTime + " " + lastUsedDay + " " + update.getInt(2) + " " + days + " " + status);
                            switch (status) {
                                case 1:
                                    passive1List.add(update.getString(0));
                                    break;
                                case 2:
                                    passive2List.add(update.getString(0));
                                    break;
                                case 3:
                                    passive3List.add(update.getString(0));
                                    break;
                                case 4:
                                    passiveDone.add(update.getString(0));
                                    break;
                            }
                        }
                        update.moveToNext();
                    }
                }
                update.close();
            }
        } catch (Exception e) {
        }

        if (passive1List.size() > 0) {
            list.add(new ReviewRuleGroup(3, contextRef.get().getResources().getString(R.string.battery_state_passive, "1"), passive1List, true));
        }
        if (passive2List.size() > 0) {
            list.add(new ReviewRuleGroup(4, contextRef.get().getResources().getString(R.string.battery_state_passive, "2"), passive2List, false));
        }
        if (passive3List.size() > 0) {
            list.add(new ReviewRuleGroup(5, contextRef.get().getResources().getString(R.string.battery_state_passive, "3"), passive3List, false));
        }
        if (passiveDone.size() > 0) {
            list.add(new ReviewRuleGroup(6, contextRef.get().getResources().getString(R.string.battery_state_passive_discharged), passiveDone, false));
        }

        // Expands whichever group comes first, even when the level-1 group is absent.
        if (!list.isEmpty()) {
            list.get(0).setExpanded(true);
        }

        return list;
    }


}
