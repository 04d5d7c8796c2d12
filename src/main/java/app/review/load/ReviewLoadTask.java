/*
 * Loads review-screen data on a background thread and hands it to a listener on the main thread.
 * doInBackground reads three integers (language, topic, type) and sends them to one helper. Topic
 * 1 builds alphabet data from the media database, checked against progressAbc rows in the user
 * database. Other topics go to ProgressSyncTask for due-time buckets, level groups or subtopic
 * groups, and each branch fills a different slot of ReviewPage. The listener lives in a lazily
 * created ListenerHolder, so setResultListener must run before the task finishes or the result is
 * dropped.
 */
package app.review.load;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import com.norvotix.R;

import app.database.AlphabetDatabase;
import app.database.LearningDatabase;
import app.database.UserDataDbHelper;
import app.progress.ProgressSyncTask;
import app.review.model.ReviewAlphabetItem;
import app.review.model.ReviewLesson;
import app.review.model.ReviewPage;
import app.review.model.ReviewRuleGroup;
import app.review.model.ReviewRuleItem;
import app.util.AppUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ReviewLoadTask extends AsyncTask<Integer, Void, ReviewPage> {
    //—————————————— Inner listener ——————————————
    public interface ResultListener {
        void onResult(ReviewPage data);
    }

    //—————————————— Fields ——————————————
    public WeakReference<Context> contextRef;
    /**
     * Stays null until setResultListener or getHolder runs; while it is null, onPostExecute
     * delivers nothing.
     */
    public ListenerHolder holder;
    /**
     * When false, loadAlphabetRules only considers topic rows at cursor positions 0 to 3.
     */
    public boolean showAll;

    //—————————————— Constructor ——————————————
    public ReviewLoadTask(Context context, boolean showAll) {
        // Held weakly so the task does not keep the Context alive; each helper gets whatever get()
        // returns at that moment.
        contextRef = new WeakReference<>(context);
        this.showAll = showAll;
    }

    //—————————————— AsyncTask flow ——————————————
    @Override
    public ReviewPage doInBackground(Integer[] params) {
        // Callers must pass at least three values in this order, or indexing throws
        // ArrayIndexOutOfBoundsException.
        int languageID = params[0], topicID = params[1], type = params[2];

        // Topic 1 is the alphabet: type 1 asks for the one-item summary, any other type for the
        // per-topic rule list.
        if(topicID == 1) {
            if (type == 1)
                return loadTopicSummary(contextRef.get());
            else
                return loadAlphabetRules(contextRef.get());

        } else {
            // Each non-alphabet type fills one slot of the three-argument ReviewPage: due-time
            // buckets first, level groups second, subtopic groups third.
            if (type == 3) {
                ArrayList<ReviewRuleItem> groups = loadTimeGroups(contextRef.get(), languageID, topicID);

                return new ReviewPage(groups, null, null);

            } else if (type == 4 || type == 5 || type == 6){
                 ArrayList<ReviewLesson> items = loadItemsByLevel(contextRef.get(), languageID, topicID, type);

                return new ReviewPage(null, items, null);

            } else if (type == 7) {
                ArrayList<ReviewRuleGroup> subRules = loadSubtopics(contextRef.get(), languageID, topicID);

                return new ReviewPage(null, null, subRules);
            }
        }

        // Reached only for a non-alphabet topic whose type is outside 3 to 7; the listener then
        // receives null.
        return null;
    }

    @Override
    public void onPostExecute(ReviewPage result) {
        // Runs on the main thread; a null result is passed on unchanged.
        if (holder != null && ListenerHolder.getListener(holder) != null)
            ListenerHolder.getListener(holder).onResult(result);
    }

    //—————————————— Helpers ——————————————
    public final ReviewPage loadAlphabetRules(Context context) {
        ArrayList<ReviewAlphabetItem> list = new ArrayList();
        LearningDatabase db = AlphabetDatabase.getInstance(context);
        LearningDatabase userDb = UserDataDbHelper.getInstance(context);
        // Selects topics (TypeId 7) whose parent is a TypeID 5 row with infoN1 2 in the current
        // language; column t counts each topic's child media. The language comes from
        // AppUtils.getLanguageId, not from the task parameters.
        String query = "Select a.MediaID, a.InfoS1, a.InfoN3, (Select count() from Media where ParentMediaID = a.MediaID) as t from (Select MediaID, InfoS1, InfoN3 from Media where TypeId = 7 and ParentMediaID in (Select MediaID from Media where TypeID = 5 and infoN1 = "+ 2 + " and LanguageID = " + AppUtils.getLanguageId(context) + ")) as a";

        Log.d("vjenrvhwovr", query);

        Cursor topic_cursor = db.query(query);

        if (topic_cursor != null) {

            if (topic_cursor.getCount() > 0) {

                topic_cursor.moveToFirst();

                while (!topic_cursor.isAfterLast()) {

                    // Counting the rows of the inner GROUP BY gives the number of distinct
                    // SubtopicIDs with progress for this topic.
                    Cursor user_cursor = userDb.query("Select count() from " +
                            "(Select count() from progressAbc where languageID = " + AppUtils.getLanguageId(context) + " and TopicID = " + topic_cursor.getInt(0) + " group By SubtopicID)" );

                    if (user_cursor != null) {

                        if (user_cursor.getCount() > 0) {

                            user_cursor.moveToFirst();

                            // Positions are zero-based, so without showAll only the first four
                            // topic rows can be added.
                            if (topic_cursor.getPosition() <= 3 || showAll) {
                                // Added only when every child has progress: for a topic with t =
                                // 5, five distinct practised subtopics qualify and four do not.
                                if (user_cursor.getInt(0) == topic_cursor.getInt(3)) {
                                    int drawableId = AppUtils.getDrawableId(context, "d_alph_top_" + topic_cursor.getInt(0));
                                    list.add(new ReviewAlphabetItem(
                                            topic_cursor.getInt(0), topic_cursor.getInt(3),
                                            context.getResources().getString(R.string.review_alphabet_rules_title, topic_cursor.getString(1)),
                                            context.getResources().getString(R.string.review_alphabet_rules_item, String.valueOf(topic_cursor.getInt(3))), drawableId, false));
                                }
                            }
                        }

                        // Closed per topic row, so the loop does not leave one cursor open for
                        // each topic.
                        user_cursor.close();
                    }

                    topic_cursor.moveToNext();
                }
            }

            topic_cursor.close();
        }

        // Two-argument ReviewPage with the list in the second slot; the list is empty when no row
        // qualifies or the query returns null.
        return new ReviewPage(null, list);
    }

    public final ReviewPage loadTopicSummary(Context context) {
        LearningDatabase mainDatabase = AlphabetDatabase.getInstance(context);
        LearningDatabase userDb = UserDataDbHelper.getInstance(context);
        ReviewAlphabetItem item = null;
        // Lists all TypeID 7 topics of the language in OrderID order; only the first row is
        // checked below.
        String query = "Select a.MediaID, a.InfoS1, a.InfoN3, (Select count() from Media where ParentMediaID = a.MediaID) as t from (Select MediaID, InfoS1, InfoN3 from Media where LanguageID = " + AppUtils.getLanguageId(context) + " and TypeID = 7  order by OrderID) as a";

        Log.d("vjenrvhwovr", query);
        Cursor cursor = mainDatabase.query(query);

        if (cursor != null) {
            if (cursor.getCount() > 0) {

                cursor.moveToFirst();

                // The progress check uses the first topic's MediaID only.
                Cursor abc_cursor = userDb.query("" +
                        "Select count() from (Select count() from progressAbc where " +
                        "languageID = " + AppUtils.getLanguageId(context) + " and TopicID = " + cursor.getInt(0) + " group By SubtopicID)" );

                if (abc_cursor != null) {

                    if (abc_cursor.getCount() > 0) {

                        abc_cursor.moveToFirst();

                        // The summary appears only when that first topic is complete, and its
                        // count is total topics minus one; for example, 10 rows give 9.
                        if (abc_cursor.getInt(0) == cursor.getInt(3)) {
                            int drawableId = AppUtils.getDrawableId(context, "d_alph_top_" + cursor.getInt(0));
                            item = new ReviewAlphabetItem(
                                    cursor.getCount() - 1,
                                    context.getResources().getString(R.string.review_alphabet_abc_item, String.valueOf(cursor.getCount() - 1)), drawableId);
                        }
                    }

                    abc_cursor.close();
                }
            }

            cursor.close();
        }

        // item stays null when there are no rows or the first topic is incomplete.
        return new ReviewPage(item, null);
    }

    public final ArrayList<ReviewRuleItem> loadTimeGroups(
            Context context, int languageID, int topicID) {
        ArrayList<ReviewRuleItem> list = new ArrayList<>();
        String strCONSTID = AppUtils.getDisplayText(context, topicID);
        // Topic 2 takes the words strings; any other topic takes the phrases strings.
        String strTimeToday = context.getResources().getString(topicID == 2 ? R.string.words_time_today: R.string.phrases_time_today);
        String strTimeTodays = context.getResources().getString(topicID == 2 ? R.string.words_time_3_days: R.string.phrases_time_3_days);
        String strWeek = context.getResources().getString(topicID == 2 ? R.string.words_time_week: R.string.phrases_time_week);
        String strWeeks = context.getResources().getString(topicID == 2 ? R.string.words_time_2_weeks: R.string.phrases_time_2_weeks);
        String strMonth = context.getResources().getString(topicID == 2 ? R.string.words_time_month: R.string.phrases_time_month);
        String strMonths_3 = context.getResources().getString(topicID == 2 ? R.string.words_time_month_3: R.string.phrases_time_month_3);
        String strMonths_6 = context.getResources().getString(topicID == 2 ? R.string.words_time_month_6: R.string.phrases_time_month_6);

        ProgressSyncTask task = new ProgressSyncTask(context, languageID, topicID);

        // Bucket numbers 1 to 7 pair with today, 3 days, week, 2 weeks, month, 3 months and 6
        // months, matching the labels and drawables below.
        ArrayList<String> idsToday = task.loadDueIds(1, strCONSTID);
        ArrayList<String> idsTodays = task.loadDueIds(2, strCONSTID);
        ArrayList<String> idsWeek = task.loadDueIds(3, strCONSTID);
        ArrayList<String> idsWeeks = task.loadDueIds(4, strCONSTID);
        ArrayList<String> idsMonth = task.loadDueIds(5, strCONSTID);
        ArrayList<String> idsMonths3 = task.loadDueIds(6, strCONSTID);
        ArrayList<String> idsMonths6 = task.loadDueIds(7, strCONSTID);

        // Empty buckets are skipped, so the list keeps the order from today to 6 months with the
        // gaps removed.
        if (!idsToday.isEmpty()) {
            list.add(new ReviewRuleItem(strTimeToday, idsToday, R.drawable.day, false));
        }

        if (!idsTodays.isEmpty()) {
            list.add(new ReviewRuleItem(strTimeTodays, idsTodays, R.drawable.days3, false));
        }

        if (!idsWeek.isEmpty()) {
            list.add(new ReviewRuleItem(strWeek, idsWeek, R.drawable.week, false));
        }

        if (!idsWeeks.isEmpty()) {
            list.add(new ReviewRuleItem(strWeeks, idsWeeks, R.drawable.weeks2,false));
        }

        if (!idsMonth.isEmpty()) {
            list.add(new ReviewRuleItem(strMonth, idsMonth, R.drawable.month,false));
        }

        if (!idsMonths3.isEmpty()) {
            list.add(new ReviewRuleItem(strMonths_3, idsMonths3, R.drawable.months_3,false));
        }

        if (!idsMonths6.isEmpty()) {
            list.add(new ReviewRuleItem(strMonths_6, idsMonths6, R.drawable.months_6,false));
        }

        // Logs the bucket names for topic 3 only; the returned list is not changed.
        if (topicID == 3) {
            for (int i = 0; i < list.size(); i++) {
                Log.d("jiveruioe", list.get(i).getName() + " ");
            }
        }


        return list;
    }

    public final ArrayList<ReviewRuleGroup> loadSubtopics(Context context, int languageID, int topicID) {
        String strCONSTID = AppUtils.getDisplayText(context , topicID);
        ProgressSyncTask psync = new ProgressSyncTask(context, languageID, topicID);
        // Grouping is done entirely by ProgressSyncTask.loadStateGroups.
        return psync.loadStateGroups(strCONSTID);
    }

    public final ArrayList<ReviewLesson> loadItemsByLevel(Context context, int languageID, int topicID,
                                                     int type) {
        String strCONSTID = AppUtils.getDisplayText(context , topicID);
        ProgressSyncTask task = new ProgressSyncTask(context, languageID, topicID);
        // type (4, 5 or 6 from doInBackground) is passed on unchanged.
        return task.loadGameGroups(strCONSTID, type);
    }

    //—————————————— Setter for listener ——————————————
    public void setResultListener(ResultListener listener) {
        // Creates the holder on first use; a later call replaces the previous listener.
        ListenerHolder.setListener(getHolder(), listener);
    }

    //—————————————— Holder of the consumer listener ——————————————
    private static class ListenerHolder {
        public ResultListener listener;

        public static ResultListener setListener(ListenerHolder holder, ResultListener listener) {
            // Returns the listener it has just stored.
            return (holder.listener = listener);
        }

        public static ResultListener getListener(ListenerHolder holder) { return holder.listener; }
    }

    public ListenerHolder getHolder() {
        // Creates the holder lazily, so every later call returns the same instance.
        if (holder != null)
            return holder;

        holder = new ListenerHolder();

        return holder;
    }
}
