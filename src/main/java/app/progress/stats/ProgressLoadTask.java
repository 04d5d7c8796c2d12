/*
 * Loads a user's learning progress on a background thread and turns it into daily, weekly or
 * monthly ActivityLog chart entries. doInBackground first fills progressRecords through
 * loadRecords, where mode picks subtopic progress or learned words or phrases as {time, amount}
 * pairs, then moves startTime back to the earliest record. chartType then picks a builder. The
 * builder splits the span up to today into date ranges, sums progress per range with
 * sumProgressBetween and pairs it with in-app durations from InAppDurationRepository.
 * onPostExecute passes the list to the ResultCallback registered through setResultCallback.
 */
package app.progress.stats;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import app.database.AlphabetDatabase;
import app.database.LearningDatabase;
import app.database.UserDataDbHelper;
import app.performance.model.ActivityLog;
import app.progress.InAppDurationRepository;
import app.util.AppUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ProgressLoadTask extends AsyncTask<Void, Integer, ArrayList<ActivityLog>> {
    /**
     * Holds the current server time at construction and is overwritten in doInBackground with the
     * earliest record time, so the range builders begin at the first recorded activity.
     */
    public long startTime = AppUtils.getServerTime();
    /**
     * Held weakly so a running task does not keep the Context alive; each query reads it through
     * get() and passes on whatever that yields.
     */
    public WeakReference<Context> weakReference;
    /**
     * Selects the record source in loadRecords: 1, 2 or 3, and any other value yields no records.
     */
    public int mode;
    /**
     * Selects the builder in doInBackground: 2 monthly, 4 weekly, 5 daily, and any other value
     * gives a null result.
     */
    public int chartType;

    /**
     * Pairs of {time in ms, amount} filled by loadRecords. Both sumProgressBetween and
     * earliestRecordTime read it, so it must be loaded before either runs.
     */
    public ArrayList<long[]> progressRecords;

    /**
     * Created lazily by getHolder; while it is null, onPostExecute delivers the result to no one.
     */
    public ResultHolder holder;

    @Override
    public void onProgressUpdate(Integer... values) {
    }

    /**
     * Builds one {DataTime, progress} pair per subtopic from progressAbc for the current language,
     * skipping rows with no time or with GameType 4, in ascending time order. Progress is the
     * summed Progress scaled by the number of child Media rows.
     */
    public final ArrayList<long[]> querySubtopicProgress() {
    	
        ArrayList<long[]> records = new ArrayList<>();
        
        int languageId = AppUtils.getLanguageId(this.weakReference.get());
        LearningDatabase userDb = UserDataDbHelper.getInstance(this.weakReference.get());
        LearningDatabase alphabetDb = AlphabetDatabase.getInstance(this.weakReference.get());
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        // Grouping by SubtopicID sums Progress over all rows of a subtopic; DataTime, a bare
        // column in the aggregate, comes from one row of the group.
        Cursor cursor = userDb.query("SELECT SubtopicID, sum(Progress), DataTime from progressAbc where languageID = " + languageId + " and DataTime > 0 and GameType != " + 4 + " group by SubtopicID order by DataTime ASC");
        
        if(cursor != null) {
	        if(cursor.getCount() > 0) {
	            Calendar calendar = Calendar.getInstance(Locale.getDefault());
	            TimeZone timeZone = calendar.getTimeZone();
	            cursor.moveToFirst();
	
	            while(!cursor.isAfterLast()) {
	                // The pair starts as {0, 0} and is added even if the date step throws, so a
	                // failing row still yields a record.
	                long[] record = new long[]{0L, 0L};
	
	                try {
	                    long localTime = cursor.getLong(2) + (long)timeZone.getOffset(cursor.getLong(2));
	                    Date day = dayFormat.parse(dayFormat.format(new Date(localTime)));
	                    if(day != null) {
	                        calendar.setTime(day);
	                        record[0] = calendar.getTimeInMillis();
	                        record[0] = cursor.getLong(2);
	                    }
	                } catch (Exception ignored) {
	                }
	
	                // Counts the Media rows in the alphabet database whose parentMediaID is this
	                // subtopic.
	                Cursor mediaCursor = alphabetDb.query("Select count() from Media where parentMediaID = " + cursor.getInt(0));
	                if(mediaCursor != null) {
	                    if(mediaCursor.getCount() > 0) {
	                        mediaCursor.moveToFirst();
	                        // Scales the summed progress by the media count and rounds: a summed
	                        // Progress of 0.5 with 12 media gives 6.
	                        record[1] = (long)Math.round(cursor.getFloat(1) * (float)mediaCursor.getInt(0));
	                    }
	
	                    // Each per-row media cursor is closed before the next subtopic row is
	                    // read.
	                    mediaCursor.close();
	                }
	
	                records.add(record);
	                cursor.moveToNext();
	            }
	        }
	
	        cursor.close();
	        
        }
        
        return records;
    	
    }

    /**
     * Counts learned items per local calendar day, giving {day start in ms, count} pairs in
     * ascending day order. itemType 2 reads progressWords and any other value reads
     * progressPhrases. Only rows with a nonzero activityState, a positive activityCycle and a
     * positive learnedDay count, one per p_WP_ID.
     */
    public final ArrayList<long[]> queryLearnedItems(int itemType) {
    	
        ArrayList<long[]> records = new ArrayList<>();
        int languageId = AppUtils.getLanguageId(this.weakReference.get());
        LearningDatabase userDb = UserDataDbHelper.getInstance(this.weakReference.get());
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String tableName = itemType == 2 ? "progressWords" : "progressPhrases";

        Cursor cursor = userDb.query("Select learnedDay from " + tableName + " where languageID = " + languageId + " and activityState != 0 and activityCycle > 0 and learnedDay > 0 group by p_WP_ID order by learnedDay ASC");
        
        if(cursor != null) {
        
        	if(cursor.getCount() > 0) {
	            // The pending day bucket; a 0 in its first slot marks that no day has been seen
	            // yet.
	            long[] record = new long[]{0L, 0L};
	            Calendar calendar = Calendar.getInstance(Locale.getDefault());
	            TimeZone timeZone = calendar.getTimeZone();
	            cursor.moveToFirst();
	
	            // Counts learned items per day: {day start, count}
	            while(!cursor.isAfterLast()) {
	                try {
	                    long localTime = cursor.getLong(0);
	                    // Formatting to yyyy-MM-dd and parsing back drops the time of day, giving
	                    // local midnight of that day as the bucket key.
	                    Date day = dayFormat.parse(dayFormat.format(new Date(localTime)));
	                    if(day != null) {
	                        calendar.setTime(day);
	                        if(record[0] == 0L) {
	                            record[0] = calendar.getTimeInMillis();
	                        }
	
	                        // A new day flushes the pending bucket and starts a new one at count
	                        // 1: rows on days D1, D1, D2 first yield {D1, 2}, then start {D2, 1}.
	                        if(record[0] != calendar.getTimeInMillis()) {
	                            records.add(record);
	                            record = new long[]{calendar.getTimeInMillis(), 1L};
	                        } else {
	                            ++record[1];
	                        }
	
	                        // The last row's bucket is never flushed by a following day, so it is
	                        // added here; a single row yields {D1, 1}.
	                        if(record[0] == calendar.getTimeInMillis() && cursor.isLast()) {
	                            records.add(record);
	                        }
	                    }
	                } catch (Exception ignored) {
	                }
	
	                cursor.moveToNext();
	            }
	        }
	
	        cursor.close();
        
        }
        
        return records;
    }

    /**
     * Makes one entry per day from the day of startTime through today, labelled with the day of
     * the month. Each entry carries the progress summed over that day's range and the in-app
     * duration at the same index.
     */
    public final ArrayList<ActivityLog> buildDailyStats() {
    	
        ArrayList<ActivityLog> stats = new ArrayList<>();
        Calendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(this.startTime);
        String startDay = (new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())).format(calendar.getTime());
        List<Date[]> days = AppUtils.getDateRange(startDay, AppUtils.formatDate(new Date()));
        Log.d("njvekjreokrr", this.startTime + " " + startDay);
        if(days.isEmpty()) {
            return stats;
        } else {
            InAppDurationRepository repository = new InAppDurationRepository();
            // Durations are fetched from the first day onward and matched to days by position, not
            // by date.
            ArrayList<long[]> durations = repository.getDurationsForDays(this.weakReference.get(), AppUtils.getLanguageId(this.weakReference.get()), days.get(0)[0].getTime());

            for(int i = 0; i < days.size(); ++i) {
                // Days beyond the length of the durations list are left out of the result.
                if(i < durations.size()) {
                    Date[] range = days.get(i);
                    Calendar rangeCalendar = Calendar.getInstance(Locale.getDefault());
                    rangeCalendar.setTime(range[0]);
                    // Calendar field 5 is DAY_OF_MONTH, so the 7th gets the label "7".
                    String label = String.valueOf(rangeCalendar.get(5));
                    int progress = this.sumProgressBetween(range[0].getTime(), range[1].getTime());
                    float duration = (float)durations.get(i)[1];
                    Log.d("prejmiopjer", label + " " + range[0].getTime() + " " + range[1].getTime() + " " + progress);
                    stats.add(new ActivityLog(progress, duration, range[0], label));
                }
            }

            return stats;
        }
    }

    /**
     * Makes one entry per week range starting from the month that holds startTime, each labelled
     * with its week of the month.
     */
    public final ArrayList<ActivityLog> buildWeeklyStats() {
    	
        ArrayList<ActivityLog> stats = new ArrayList<>();
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTimeInMillis(this.startTime);
        // Fields 5, 11, 12 and 13 are DAY_OF_MONTH, HOUR_OF_DAY, MINUTE and SECOND, so the
        // calendar moves to the first of startTime's month at 00:00:00, with milliseconds left as
        // they were.
        calendar.set(5, 1);
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        List<Date[]> weeks = AppUtils.getWeekRanges(calendar);
        if(weeks.isEmpty()) {
            return stats;
        } else {
            // sumWeeklyProgress returns exactly one sum per range in the same order, so index i
            // lines up with weeks.get(i).
            ArrayList<long[]> durations = this.sumWeeklyProgress(weeks);

            for(int i = 0; i < weeks.size(); ++i) {
                Date[] range = weeks.get(i);
                Calendar rangeCalendar = Calendar.getInstance(Locale.getDefault());
                rangeCalendar.setTime(range[0]);
                // Field 4 is WEEK_OF_MONTH.
                String label = String.valueOf(rangeCalendar.get(4));
                int progress = this.sumProgressBetween(range[0].getTime(), range[1].getTime());
                float duration = (float)durations.get(i)[1];
                stats.add(new ActivityLog(progress, duration, range[0], label));
            }

            return stats;
        }
    }

    /**
     * Makes one entry per calendar month from one month before startTime through the current
     * month, each labelled with its month number.
     */
    public final ArrayList<ActivityLog> buildMonthlyStats() {
    	
        ArrayList<ActivityLog> stats = new ArrayList<>();
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(this.startTime);
        // Field 2 is MONTH, so activity that begins in March asks getMonthRanges for February
        // onward.
        calendar.add(2, -1);
        SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        String startMonth = monthFormat.format(calendar.getTime());
        String endMonth = monthFormat.format((new Date()).getTime());
        Log.d("njcoinerje", startMonth + " " + endMonth);
        List<Date[]> months = AppUtils.getMonthRanges(startMonth, endMonth);
        if(months.isEmpty()) {
            return stats;
        } else {
            ArrayList<long[]> durations = this.sumMonthlyProgress(months);

            for(int i = 0; i < months.size(); ++i) {
                Date[] range = months.get(i);
                Calendar rangeCalendar = Calendar.getInstance(Locale.getDefault());
                rangeCalendar.setTime(range[0]);
                // MONTH is zero-based, so March, stored as 2, gets the label "3".
                String label = String.valueOf(rangeCalendar.get(2) + 1);
                int progress = this.sumProgressBetween(range[0].getTime(), range[1].getTime());
                float duration = (float)durations.get(i)[1];
                stats.add(new ActivityLog(progress, duration, range[0], label));
            }

            return stats;
        }
    }

    /**
     * For each range, adds up the durations whose time falls in the seven days from the range
     * start, giving {time of the last matching entry, total}, or {0, 0} when nothing matches.
     * ranges must not be empty, because the first range start is read for the query. Every entry
     * is checked against every range.
     */
    public final ArrayList<long[]> sumWeeklyProgress(List<Date[]> ranges) {
        InAppDurationRepository repository = new InAppDurationRepository();
        ArrayList<long[]> durations = repository.getDurationsForDays(this.weakReference.get(), AppUtils.getLanguageId(this.weakReference.get()), ranges.get(0)[0].getTime());
        ArrayList<long[]> sums = new ArrayList<>();
        Iterator<Date[]> iterator = ranges.iterator();

        while(iterator.hasNext()) {
            Date[] range = iterator.next();
            Calendar rangeStart = Calendar.getInstance(Locale.getDefault());
            rangeStart.setTime(range[0]);
            long[] sum = new long[]{0L, 0L};
            Calendar entryTime = Calendar.getInstance(Locale.getDefault());
            Iterator<long[]> iterator2 = durations.iterator();

            while(iterator2.hasNext()) {
                long[] entry = iterator2.next();
                entryTime.setTime(new Date(entry[0]));
                // Entry lies within seven days from the range start
                if(rangeStart.getTimeInMillis() <= entryTime.getTimeInMillis() && entryTime.getTimeInMillis() < rangeStart.getTimeInMillis() + 604800000L) {
                    // The first slot keeps the time of the last matching entry, not the range
                    // start.
                    sum[0] = entry[0];
                    sum[1] += entry[1];
                }
            }

            sums.add(sum);
        }

        return sums;
    }

    /**
     * Works like sumWeeklyProgress, but an entry belongs to a range when it has the same year and
     * month as the range start, so range lengths play no part; ranges must not be empty.
     */
    public final ArrayList<long[]> sumMonthlyProgress(List<Date[]> ranges) {
        InAppDurationRepository repository = new InAppDurationRepository();
        ArrayList<long[]> durations = repository.getDurationsForDays(this.weakReference.get(), AppUtils.getLanguageId(this.weakReference.get()), ranges.get(0)[0].getTime());
        ArrayList<long[]> sums = new ArrayList<>();
        Iterator<Date[]> iterator = ranges.iterator();

        while(iterator.hasNext()) {
            Date[] range = iterator.next();
            Calendar rangeStart = Calendar.getInstance(Locale.getDefault());
            rangeStart.setTime(range[0]);
            long[] sum = new long[]{0L, 0L};
            Iterator<long[]> iterator2 = durations.iterator();

            while(iterator2.hasNext()) {
                long[] entry = iterator2.next();
                Calendar entryTime = Calendar.getInstance(Locale.getDefault());
                entryTime.setTime(new Date(entry[0]));
                // Fields 1 and 2 are YEAR and MONTH; comparing both keeps the same month of
                // different years apart.
                if(rangeStart.get(1) == entryTime.get(1) && rangeStart.get(2) == entryTime.get(2)) {
                    sum[0] = entry[0];
                    sum[1] += entry[1];
                }
            }

            sums.add(sum);
        }

        return sums;
    }

    /**
     * Leaves mode and chartType at 0, so unless those public fields are set later, no records load
     * and the result is null.
     */
    public ProgressLoadTask(Context context) {
        this.weakReference = new WeakReference<>(context);
    }

    public ProgressLoadTask(Context context, int mode, int chartType) {
        this.weakReference = new WeakReference<>(context);
        this.mode = mode;
        this.chartType = chartType;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Runs on AsyncTask's worker thread. Records load before startTime is derived from them, and
     * both happen before any builder reads them; chartType 3 and unknown types return null.
     */
    @Override
    public ArrayList<ActivityLog> doInBackground(Void... params) {
    	
        this.progressRecords = this.loadRecords();
        this.startTime = this.earliestRecordTime();
        
        switch(this.chartType) {
	        case 2:
	            return this.buildMonthlyStats();
	        case 3:
	        default:
	            return null;
	        case 4:
	            return this.buildWeeklyStats();
	        case 5:
	            return this.buildDailyStats();
        }
    }

    /**
     * Returns the smallest record time, starting from the current server time, so an empty record
     * list yields the current time.
     */
    public final long earliestRecordTime() {
    	
        long earliest = AppUtils.getServerTime();
        Iterator<long[]> iterator = this.progressRecords.iterator();

        while(iterator.hasNext()) {
            long[] record = iterator.next();
            if(record[0] < earliest) {
                earliest = record[0];
            }
        }

        return earliest;
    }

    /**
     * Runs on the main thread after doInBackground; the result, null included, reaches the
     * callback only if one was set before the task finished.
     */
    @Override
    public void onPostExecute(ArrayList<ActivityLog> result) {
        super.onPostExecute(result);
        if(this.holder != null) {
            if(ResultHolder.getCallback(this.holder) != null) {
                ResultHolder.getCallback(holder).onResult(result);
            }

        }
    }

    /**
     * Creates the holder on first use and returns that same holder afterwards.
     */
    public ResultHolder getHolder() {
        if(this.holder != null) {
            return this.holder;
        } else {
            this.holder = new ResultHolder();
            return this.holder;
        }
    }

    /**
     * Replaces any earlier callback, so only the last one set receives the result.
     */
    public void setResultCallback(ProgressLoadTask.ResultCallback callback) {
        ResultHolder.setCallback(this.getHolder(), callback);
    }

    /**
     * Builds a fixed sample chart without reading any database. It makes one zero entry per day,
     * starting ten days before the server time and ending today, then puts fixed counts and
     * ratings on the last ten entries.
     */
    public ArrayList<ActivityLog> buildSampleStats() {
        ArrayList<ActivityLog> stats = new ArrayList<>();
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // 864000000 ms is ten days (10 × 86400000), so the range starts ten days back.
        List<Date[]> days = AppUtils.getDateRange(dayFormat.format(AppUtils.getServerTime() - 864000000L), AppUtils.formatDate(new Date()));

        int index;
        for(index = 0; index < days.size(); ++index) {
            Date[] range = days.get(index);
            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            calendar.setTime(range[0]);
            String label = String.valueOf(calendar.get(5));
            stats.add(new ActivityLog(0, 0.0F, range[0], label));
        }

        // Fixed sample values for the last ten entries
        index = stats.size() - 10;
        // Each guard skips its value when the list is too short: with 8 entries, the first two
        // values are skipped and the remaining eight land on indexes 0 to 7.
        if(index >= 0) {
            
        	(stats.get(index)).setCount(5);
            (stats.get(index)).setRating(541000.0F);
        }

        index = stats.size() - 9;
        if(index >= 0) {
            
        	(stats.get(index)).setCount(8);
            (stats.get(index)).setRating(963000.0F);
        }

        index = stats.size() - 8;
        if(index >= 0) {
            
        	(stats.get(index)).setCount(2);
            (stats.get(index)).setRating(388000.0F);
        }

        index = stats.size() - 7;
        if(index >= 0) {
            
        	(stats.get(index)).setCount(9);
            (stats.get(index)).setRating(951000.0F);
        }

        index = stats.size() - 6;
        if(index >= 0) {
            
        	(stats.get(index)).setCount(5);
            (stats.get(index)).setRating(988000.0F);
        }

        index = stats.size() - 5;
        if(index >= 0) {
            
        	(stats.get(index)).setCount(10);
            (stats.get(index)).setRating(1546000.0F);
        }

        index = stats.size() - 4;
        if(index >= 0) {
            
        	(stats.get(index)).setCount(0);
            (stats.get(index)).setRating(0.0F);
        }

        index = stats.size() - 3;
        if(index >= 0) {
            
        	(stats.get(index)).setCount(2);
            (stats.get(index)).setRating(768000.0F);
        }

        index = stats.size() - 2;
        if(index >= 0) {
            
        	(stats.get(index)).setCount(10);
            (stats.get(index)).setRating(889000.0F);
        }

        index = stats.size() - 1;
        if(index >= 0) {
            
        	(stats.get(index)).setCount(4);
            (stats.get(index)).setRating(1186000.0F);
        }

        return stats;
    }

    /**
     * Picks the record source by mode: 1 reads subtopic progress, 2 reads progressWords, 3 reads
     * progressPhrases, and any other mode gives an empty list.
     */
    public final ArrayList<long[]> loadRecords() {
        ArrayList<long[]> records = new ArrayList<>();
        switch(this.mode) {
        case 1:
        	records.addAll(this.querySubtopicProgress());
        	break;
        case 2:
        	records.addAll(this.queryLearnedItems(2));
        	break;
        case 3:
        	records.addAll(this.queryLearnedItems(3));
        }

        return records;
    }

    /**
     * Adds up the amounts of records whose time lies in the half-open range [from, to), so a
     * record exactly at to belongs to the next range. With records {100, 3} and {200, 4}, the
     * range [100, 200) gives 3.
     */
    public final int sumProgressBetween(long from, long to) {
        int total = 0;

        long[] record;
        for(Iterator<long[]> iterator = this.progressRecords.iterator(); iterator.hasNext(); ) {
            record = iterator.next();
            if(record[0] >= from && record[0] < to) {
                // Each step widens the sum to long, adds the amount and narrows it back to int.
                total = (int)((long)total + record[1]);
            }
        }

        return total;
    }

    /**
     * Receives the built list on the main thread; the list is null for an unsupported chartType.
     */
    public interface ResultCallback {
        void onResult(ArrayList<ActivityLog> result);
    }

    /**
     * Keeps the callback apart from the task; the outer task reads and sets it only through these
     * static accessors.
     */
    private static class ResultHolder {
        public ProgressLoadTask.ResultCallback callback;

        public ResultHolder() {
        }

        public static ProgressLoadTask.ResultCallback getCallback(ProgressLoadTask.ResultHolder holder) {
            return holder.callback;
        }

        public static ProgressLoadTask.ResultCallback setCallback(ProgressLoadTask.ResultHolder holder, ProgressLoadTask.ResultCallback callback) {
            holder.callback = callback;
            return callback;
        }
    }
}
