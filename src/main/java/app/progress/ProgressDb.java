/*
 * Stores and reads progress rows in the levelProgress table through UserDataDbHelper.getInstance,
 * keyed by course, app, level and type. Saves are upserts: update first, and insert only when no
 * row changed. The per-type methods share the fixed slot order in, ac, kn, so arrays written by
 * saveTypeProgress line up with those read back. saveLevelScore keeps one overall row of type al
 * under app 1 and level 0, which loadLevelProgress reads.
 */
package app.progress;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import app.database.LearningDatabase;
import app.database.UserDataDbHelper;

/*
* This class serves as a layer for handling progress related data in a local DB:
* overall course progress and per-type level progress.
* */
public class ProgressDb {

    /*
        Save Overall Progress
         */
    public void saveLevelScore(Context context,
                        int level,
                        float score
    ) {
        // A null database skips the write silently, so the score is lost with no error.
        LearningDatabase writerDb = UserDataDbHelper.getInstance(context);
        if (writerDb != null) {
            ContentValues content = new ContentValues();
            //Prepare content to be updated / inserted.
            content.put("course", level);
            content.put("app", 1);
            content.put("level", 0);
            content.put("type", "al");
            content.put("progress", score);

            //	Update if record already exists
            int rows =
                    writerDb.update("levelProgress",  content, "course=? AND app=? ", new String[]{level + "", 1 + ""});

            //	Otherwise insert a new record
            if (rows == 0) {
                // The update filter is course and app only, so any existing row for this course
                // with app 1 counts as a match and prevents this insert.
                writerDb.insert("levelProgress", null, content);
            }
        }
    }

    /*
   Save progress for each type (in, ac, kn) of a level
    */
    public void saveTypeProgress(Context context,
                          int course,
                          int app,
                          String level,
                          float[] score
                  ) {
        LearningDatabase writerDb = UserDataDbHelper.getInstance(context);
        if (writerDb != null) {
             //Prepare content to be updated / inserted.
             ContentValues content = new ContentValues();

            // Slot 0 is in, slot 1 is ac and every later slot is kn; an empty array writes
            // nothing. Example: {0.2, 0.5, 0.9} upserts three rows typed in, ac and kn.
            for (int i = 0; i < score.length; i++) {
                String type;
                if (i == 0) {
                    type = "in";
                } else if (i == 1) {
                    type = "ac";
                } else {
                    type = "kn";
                }
                // One ContentValues is reused, but all five keys are overwritten on each pass, so
                // nothing from the previous type carries over.
                content.put("course", course);
                content.put("app", app);
                content.put("level", level);
                content.put("type",type);
                content.put("progress",score[i]);

                //Update if record already exists
                int rows =
                        writerDb.update(
                                "levelProgress",
                                content,
                          "course=? AND app=? And level=? And type=? ",
                                new String[]{course+"",app+"",level,type}
                        );

                // Otherwise insert a new record
                if (rows == 0) {
                    writerDb.insert("levelProgress", null, content);
                }
            }
        }
    }


    /*
   Retrieve level progress
    */
    public float loadLevelProgress(Context context,
                            int course
                      ) {
        float levelScore = 0f;
        LearningDatabase readerDb = UserDataDbHelper.getInstance(context);
        // The filter has no level or type term, so the first row the cursor yields for this course
        // and app 1 is returned, whatever its type; no row gives 0.
        String QUERY =
                "Select progress from " +
                        "levelProgress " +
                        "where course =" +
                        " " +
                        course
                        +
                            " and" +
                            " app = 1";
        Cursor records = readerDb.query(QUERY);
        
        if (records != null) {
            if (records.getCount() > 0) {
                records.moveToFirst();
                levelScore = records.getFloat(0);
            }
            records.close();
        }
        return levelScore;
    }

    /*
   Retrieve progress
    */
    public float[] loadTypeProgress(
            Context context,
            int course,
            int app,
            String level
    ) {
        float[] inpScore = new float[3];
        LearningDatabase readerDb =
                UserDataDbHelper.getInstance(context);
        // A non-null level is quoted by DatabaseUtils.sqlEscapeString; a null level becomes level
        // = null, which SQL never treats as true, so all zeros come back.
        String QUERY =
                "Select type, progress from " +
                        "levelProgress " +
                        "where course =" +
                        " " +
                        course
                        + " and" +
                        " app = " + app +
                        " and" +
                        " level = " + (level == null ? "null" : DatabaseUtils.sqlEscapeString(level));
        Cursor records = readerDb.query(QUERY);

        if (records != null) {
            if (records.getCount() > 0) {
                records.moveToFirst();
                // Types compare case-insensitively and other types are skipped; when one type has
                // several rows the last one read wins, and a type with no row stays 0.
                while (!records.isAfterLast()) {
                    if (records.getString(0).equalsIgnoreCase("in")) {
                        inpScore[0] = records.getFloat(1);
                    }

                    if (records.getString(0).equalsIgnoreCase("ac")) {
                        inpScore[1] = records.getFloat(1);
                    }
                    if (records.getString(0).equalsIgnoreCase("kn")) {
                      inpScore[2] = records.getFloat(1);

                    }

                    records.moveToNext();
                }

            }
            records.close();
        }
        return inpScore;
    }

  /*
   Retrieve average progress per type
    */

    public float[] loadAverageProgress(
            Context context,
            int course,
            int app
    ) {
        float[] score = new float[3];
        LearningDatabase readerDb =
                UserDataDbHelper.getInstance(context);
        String QUERY =
                "Select type,progress from " +
                        "levelProgress " +
                        "where course =" +
                        " " +
                        course
                        + " and" +
                        " app = " + app;

        Cursor records = readerDb.query(QUERY);

        if (records != null) {
            if (records.getCount() > 0) {
                // count grows only on in rows, yet it divides all three sums. Example: rows in
                // 0.5, in 0.7 and ac 0.4 give count 2 and the result {0.6, 0.2, 0}.
                int count = 0;
                records.moveToFirst();
                while (!records.isAfterLast()) {
                    // Rows typed al match none of the three tests and add nothing.
                    if (records.getString(0).equalsIgnoreCase("in")) {                     score[0] += records.getFloat(1);
                        count += 1;
                    }

                    if (records.getString(0).equalsIgnoreCase("ac")) {
                        score[1] += records.getFloat(1);
                    }

                    if (records.getString(0).equalsIgnoreCase("kn")) {
                        score[2] += records.getFloat(1);
                    }
                    records.moveToNext();
                }
                // With rows present but none typed in, count is 0 and float division gives NaN for
                // a zero sum and Infinity for a positive one.
                score[0] = score[0] / count;
                score[1] = score[1] / count;
                score[2] = score[2] / count;
            }
            records.close();
        }
        return score;
    }
}
