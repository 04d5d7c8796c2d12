package app.request.ui;

import android.content.Context;

import com.instabug.featuresrequest.R;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Time formatter helper class that convert a timestamp to a string in a user friendly format.
 * <p>
 * The short relative time format in this class {i.e... 1 min, 5 mins, 20 hrs, ...}
 * will be only applied on English translation. The default approach is by using DateFormat class
 * where it gives the same result taking into consideration the translation format.
 */
public class DateFormatter {

    public static String formatRelativeTime(Context context, long startTime) {
        Date startDate = new Date(startTime);
        // The absolute date is prepared first because it is the result for non-English locales and
        // for anything a week or older.
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
        String dateFormatted = dateFormat.format(startDate);

        String translation = Locale.getDefault().getISO3Language();
        String english = Locale.ENGLISH.getISO3Language();
        // Relative wording is only used when the default locale's language is English.
        if (!translation.equals(english))
            return dateFormatted;

        Date endDate = new Date();

        // Each unit truncates, so 119 seconds is 1 minute and 47 hours is 1 day.
        long seconds = TimeUnit.MILLISECONDS.toSeconds(endDate.getTime() - startDate.getTime());
        long minutes = TimeUnit.MILLISECONDS.toMinutes(endDate.getTime() - startDate.getTime());
        long hours = TimeUnit.MILLISECONDS.toHours(endDate.getTime() - startDate.getTime());
        long days = TimeUnit.MILLISECONDS.toDays(endDate.getTime() - startDate.getTime());

        // A start time in the future gives a negative difference and also lands here.
        if (seconds < 60) {
            return context.getString(R.string.feature_request_str_just_now);
        } else if (minutes < 60) {
            // Example: a difference of 5 minutes picks the plural form for 5.
            return context.getResources().getQuantityString(R.plurals.instabug_feature_rq_str_minutes_ago,
                    (int) minutes, minutes);
        } else if (hours < 24) {
            return context.getResources().getQuantityString(R.plurals.instabug_feature_rq_str_hours_ago,
                    (int) hours, hours);
        } else if (days < 7) {
            return context.getResources().getQuantityString(R.plurals.instabug_feature_rq_str_days_ago,
                    (int) days, days);
        } else {
            return dateFormatted;
        }
    }
}
