/*
 * Builds SQL strings for the word and phrase progress tables and reduces their results to numbers.
 * Type 2 selects progressWords and type 3 selects progressPhrases; each game is counted by testing
 * one bit of gamesBestAnswerStatus, and the gr2, gr3 and level arguments decide which games take
 * part. averageCursorValues averages the columns of a result row, addIntervalMillis pushes a date
 * forward by a repetition interval, and getIntervalLevel turns a day count into a level from 0 to
 * 4. The values passed in are concatenated straight into the SQL text.
 */
package app.progress;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import app.util.AppUtils;

public class ProgressQueries {

        // SQL requests

       public String buildStatsSumQuery(Context context, int type, int statRole, boolean gr3, boolean gr2){
            // Only types 2 and 3 assign a query, so any other type returns this empty string.
            String query = "";


            switch (type)
            {
                case 2:
                    // Each SUM counts the rows whose best-answer bits include one game, and the
                    // SUMs are added into sumGames. gr2 adds game 209 and a true gr3 drops 212 and
                    // 213: with gr2 true and gr3 false seven games are summed, with gr2 false and
                    // gr3 true only 202, 208, 214 and 216. The plain columns after sumGames are
                    // not aggregated, so SQLite fills them from one of the matched rows.
                    query = "Select " +

                            "SUM("+bestAnswerCondition(type, 202)+")" +
                            " + SUM("+bestAnswerCondition(type, 208)+")" + " + " +

                            (gr2?"SUM("+bestAnswerCondition(type, 209)+")" + " + ":"") +
                            (!gr3?"SUM("+bestAnswerCondition(type, 212)+")" + " + ":"") +
                            (!gr3?"SUM("+bestAnswerCondition(type, 213)+")" + " + ":"")

                            + "SUM("+bestAnswerCondition(type, 214)+")" + " + "
                            +"SUM("+bestAnswerCondition(type, 216)+") as sumGames"+ ", "

                    + "gamesPlayedStatus" + ", "
                    + "gamesBestAnswerStatus" + ", "

                    + "gamesLastAnswerStatus" + ", "
                            + "iterationsPlayedStatus" + ", "
                            + "iterationsBestAnswerStatus" + ", "
                            + "iterationsLastAnswerStatus" +  ", "

                            + "activityCorrectAnswerDate" + ", "
                            + "activityCycle" + ", "
                            + "activityState" +  ", "
                            + "activityExpiration" + ", "

                            + "sessionDayStamp" + ", "
                            + "sessionIterationsPlayedStatus" + ", "

                            + "timestamp" +  ", "
                            + "learnedDay"

                            +" from "+"progressWords"+" where "+"languageID"+" = "+AppUtils.getLanguageId(context)+ " and "+ "p_WP_ID" + " = " + statRole;


                    break;

                case 3:

                    // Games 306, 308 and 309 need gr2 true and gr3 false together, 304 and 305
                    // need only gr2, and 307, 310 and 311 need only gr3 false. With gr2 false and
                    // gr3 true only 302, 303 and 312 remain.
                    query = "Select " +

                            "SUM("+bestAnswerCondition(type, 302)+")" +
                            " + SUM("+bestAnswerCondition(type, 303)+")" + " + " +

                            (gr2?"SUM("+bestAnswerCondition(type, 304)+")" + " + ":"") +
                            (gr2?"SUM("+bestAnswerCondition(type, 305)+")" + " + ":"") +
                            (!gr3 && gr2?"SUM("+bestAnswerCondition(type, 306)+")" + " + ":"") +
                            (!gr3?"SUM("+bestAnswerCondition(type, 307)+")" + " + ":"") +
                            (!gr3 && gr2?"SUM("+bestAnswerCondition(type, 308)+")" + " + ":"") +
                            (!gr3 && gr2?"SUM("+bestAnswerCondition(type, 309)+")" + " + ":"") +
                            (!gr3?"SUM("+bestAnswerCondition(type, 310)+")" + " + ":"") +
                            (!gr3?"SUM("+bestAnswerCondition(type, 311)+")" + " + ":"")

                            +"SUM("+bestAnswerCondition(type, 312)+") as sumGames"+ ", "

                            + "gamesPlayedStatus" + ", "
                            + "gamesBestAnswerStatus" + ", "
                            + "gamesLastAnswerStatus" + ", "

                            + "iterationsPlayedStatus" + ", "
                            + "iterationsBestAnswerStatus" + ", "
                            + "iterationsLastAnswerStatus" +  ", "

                            + "activityCorrectAnswerDate" + ", "
                            + "activityCycle" + ", "
                            + "activityState" +  ", "
                            + "activityExpiration" + ", "

                            + "sessionDayStamp" + ", "
                            + "sessionIterationsPlayedStatus" + ", "

                            + "timestamp" +  ", "
                            + "learnedDay"

                            +" from "+"progressPhrases"+" where "+"languageID"+" = "+AppUtils.getLanguageId(context)+ " and "+ "p_WP_ID" + " = " + statRole;


                    break;
            }

            return query;
        }

    /**
     * The bit comes from AppUtils.getLevelFlag for the table type and game. In SQL the comparison
     * yields 1 or 0 per row, which is what lets the callers' SUM count rows.
     */
    public final String bestAnswerCondition(int tableType, int stat){
        return "(gamesBestAnswerStatus & "+AppUtils.getLevelFlag(tableType, stat)+") > 0";
    }

    /**
     * statRoleList is placed inside in(...) and must be a comma-separated list. When counted is
     * false, rows marked isKnow = 1 are left out of every sum.
     */
    public String buildGameSumQuery(Context context, int type, String statRoleList, boolean gr3, boolean gr2, int level, boolean counted) {
            String query = "";

            switch (type)
            {
                case 2:
                    // Aliases keep their fixed numbers even when a column is dropped, so readers
                    // must look columns up by name: with level 1, g4 is missing and g3 is followed
                    // by g5. g4 needs gr2 together with a level of at least 2.
                    query = "Select " +
                            "SUM("+bestAnswerCondition(type, 201)+")" + " as g1, SUM("+bestAnswerCondition(type, 202)+") as g2, " +
                            "SUM("+bestAnswerCondition(type, 208)+")" +  " as g3, " +

                            (gr2 && level>=2?"SUM("+bestAnswerCondition(type, 209)+")" +   " as g4, ":"") +
                            (!gr3?"SUM("+bestAnswerCondition(type, 212)+")" + " as g5, ":"")+
                            (!gr3?"SUM("+bestAnswerCondition(type, 213)+")" + " as g6, ":"")+
                            "SUM("+bestAnswerCondition(type, 214)+")"+ " as g7, "+
                            "SUM("+bestAnswerCondition(type, 216)+")"+ " as g8 "+
                            " from "+"progressWords"+" where "+"languageID"+" = "+AppUtils.getLanguageId(context)+ " and "+ "p_WP_ID" + " in(" + statRoleList+")"+
                            (counted ? "" : " and isKnow != 1");

                    break;

                case 3:
                    query = "Select " +
                            "SUM("+bestAnswerCondition(type, 301)+")" + " as g1, SUM("+bestAnswerCondition(type, 302)+") as g2, "
                            + "SUM("+bestAnswerCondition(type, 303)+")"  + " as g3, " +
                            (gr2 && level>=2?"SUM("+bestAnswerCondition(type, 304)+")" +   " as g4, ":"") +
                            (gr2?"SUM("+bestAnswerCondition(type, 305)+")" + " as g5, ":"") +

                            (!gr3 && gr2?"SUM("+bestAnswerCondition(type, 306)+")" + " as g6, ":"") +
                            (!gr3?"SUM("+bestAnswerCondition(type, 307)+")" + " as g7, ":"") +
                            (!gr3 && gr2?"SUM("+bestAnswerCondition(type, 308)+")" + " as g8, ":"") +
                            (!gr3 && gr2?"SUM("+bestAnswerCondition(type, 309)+")" + " as g9, ":"") +
                            (!gr3?"SUM("+bestAnswerCondition(type, 310)+")" + " as g10, ":"") +
                            (!gr3?"SUM("+bestAnswerCondition(type, 311)+")" + " as g11, ":"") +
                            "SUM("+bestAnswerCondition(type, 312)+")" + " as g12 " +
                            " from "+"progressPhrases"+" where "+"languageID"+" = "+AppUtils.getLanguageId(context)+ " and "+ "p_WP_ID" + " in(" + statRoleList+")"+
                            (counted ? "" : " and isKnow != 1");

                    break;

            }
            return query;
        }

        /**
         * Type 2 reads progressWords and every other type reads progressPhrases; the query counts
         * the rows marked isKnow = 1 for the listed ids.
         */
        public String buildCountKnownQuery(int languageID, int type, String statRole){
        return "Select count() from "+(type == 2 ? "progressWords":"progressPhrases")+
                " where "+
                "languageID"+
                " = "+ languageID +" and "+
                "p_WP_ID" + " in(" + statRole + ")"+
                " and "+
                "isKnow" +
                " = 1";

        }

        /**
         * Reads the row at the cursor's current position and returns the mean of column/divider
         * over all columns. A null cursor, an empty cursor or a caught exception gives 0. A
         * divider of 0 makes float division yield Infinity or NaN rather than throw.
         */
        public float averageCursorValues(int type, float divider, Cursor cursor){
            if(cursor != null){
                if (cursor.getCount() > 0) {
                    float temp = 0;
                    switch (type){
                        case 2:

                            try {
                                for(int i = 0 ; i < cursor.getColumnCount(); i++){
                                    temp = temp + cursor.getFloat(i)/divider;
                                }
                                // Example: columns 3, 5 and 4 with divider 10 add to 0.3 + 0.5 +
                                // 0.4 = 1.2, and 1.2 / 3 gives 0.4.
                                temp = temp / cursor.getColumnCount();
                                return  temp;
                            }catch (Exception e){
                              Log.d("fdiosruiejwo", e.getMessage());
                            }
                            break;
                        case 3:

                            try {
                                for(int i = 0 ; i < cursor.getColumnCount(); i++){
                                    temp = temp + cursor.getFloat(i)/divider;
                                }
                                temp = temp / cursor.getColumnCount();
                                return temp;
                            }catch (Exception e){
                                Log.d("fdiosruiejwo", e.getMessage());
                            }
                            break;

                        default:
                            // unknown types return without closing the cursor
                            return 0;
                    }
                }
                // This is reached only for an empty cursor or after a caught exception; a
                // successful average has already returned, so the cursor is still open when the
                // caller gets the result.
                cursor.close();
            }
            return 0;
        }

        /**
         * Level 0 returns 0, and levels 1–4 add 7, 30, 60 or 180 days. Any other level adds
         * nothing and only truncates the date to whole days.
         */
        public long addIntervalMillis(int levelRock, long initDate){
            long temp = 0;
            switch (levelRock) {

                case 0:
                    return 0;
                case 1:
                    temp = 7;
                    break;
                case 2:
                    temp = 30;
                    break;
                case 3:
                    temp = 60;
                    break;
                case 4:
                    temp = 180;
                    break;
            }
                // A zero date is replaced by the server time before the interval is added.
                if(initDate == 0)initDate = AppUtils.getServerTime();
                // Integer division drops the time of day, so the result is a midnight in UTC.
                // Example: initDate 1,000,000,000 ms is 11 whole days; level 1 gives 18 days,
                // which is 1,555,200,000 ms.
                return (initDate / 1000 / 60 / 60 / 24 + temp) * 1000 * 60 * 60 * 24;

        }

        /**
         * Each type has its own day thresholds, and days below the first threshold, type 0 and
         * unknown types all give 0. Adjacent ranges share their end day, and the earlier check
         * wins: for type 1, day 14 gives 1, not 2. For type 2, day 50 gives 1 and day 95 gives 4.
         */
        public int getIntervalLevel(int type, int day){
            switch(type){

                case 0:
                    return 0;
                case 1:

                    if(day >=7 && day<=14)return 1;
                    if(day >=14 && day<=21)return 2;
                    if(day >=21 && day<=30)return 3;
                    if(day >=30)return 4;
                    break;
                case 2:
                    if(day >=30 && day<=50)return 1;
                    if(day >=50 && day<=70)return 2;
                    if(day >=70 && day<=90)return 3;
                    if(day >=90)return 4;
                    break;
                case 3:
                    if(day >=60 && day<=100)return 1;
                    if(day >=100 && day<=140)return 2;
                    if(day >=140 && day<=180)return 3;
                    if(day >=180)return 4;
                    break;
                case 4:
                    if(day >=180 && day<=240)return 1;
                    if(day >=240 && day<=320)return 2;
                    if(day >=320 && day<=365)return 3;
                    if(day >=365)return 4;
                    break;
            }




            return 0;
        }

}
