/*
 * Small helpers for lesson screens: a label lookup, month arithmetic on epoch milliseconds, an
 * unlock rule per lesson type and a mapping from lesson type to a game code. The methods keep no
 * state and can be called in any order.
 */
package app.progress;

import android.content.Context;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class LessonHelper {


    /**
     * Only type 1 searches the product ids followed by the names; a hit returns the matching
     * entry, which equals id. A miss, or any other type, returns the type as text, so type 2
     * always gives "2".
     */
    public String findLabel(Context context, int type, String id){
        if(type == 1 ) {
            ArrayList<String> array = AppUtils.getAllProductIds();
            array.addAll(AppUtils.getAllNames(context));
            if(array.indexOf(id) != -1){
                return array.get(array.indexOf(id));
            }else{
                return ""+type;
            }

        }else{
            return ""+type;
        }
    }

    /**
     * Calendar clamps the day of month, so January 31 plus one month lands on the last day of
     * February; a negative month moves the time back.
     */
    public long addMonths(long time, int month){
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTimeInMillis(time);
        calendar.add(Calendar.MONTH, month);
        return calendar.getTimeInMillis();
    }

    /**
     * Types 1 and 4 are always open, type 0 opens only level 0 or the current category, and when
     * AppUtils.isSeparateApp is true, type 2 opens only the current category and type 3 follows
     * the type 0 rule. Types outside 0–4 fall through to false.
     */
    public boolean isLessonUnlocked(Context context, int type, int level, int currCategID) {
        if(!AppUtils.isSeparateApp(context)) {
            switch (type) {
                case 0:
                    return level == 0 || level == currCategID;
                case 1:
                    return true;
                case 2:
                    return true;
                case 3:
                    return true;
                case 4:
                    return true;
            }
        }else{
            switch (type) {
                case 0:
                    return level == 0 || level == currCategID;
                case 1:
                    return true;
                case 2:
                    return level == currCategID;
                case 3:
                    return level == 0 || level == currCategID;
                case 4:
                    return true;
            }
        }
        return false;
    }

    /**
     * Maps 0→5, 2→2, 3→4 when gameType is 0 and 3 otherwise, 4→6; type 1 and any unlisted type
     * give 1.
     */
    public int getGameTypeCode(int type, int gameType){

        switch (type) {
            case 0:
                return 5;
            case 2:
                return 2;
            case 3:
                return gameType == 0? 4:3;
            case 4:
                return 6;
        }
        return 1;
    }
}
