package app.request.ui;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class NumberFormatter {

    /**
     * Format the number to a string in form of 0,000,000 in all translations
     *
     * @param number
     * @return formatted string
     */

    public static String formatNumber(String number) {
        // Grouping comes from the locale; only the separator character is forced to a comma, so
        // 1234567 becomes 1,234,567.
        DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(Locale.getDefault());

        DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
        symbols.setGroupingSeparator(',');
        format.setDecimalFormatSymbols(symbols);
        // Throws NumberFormatException for text that is not an int.
        return format.format(Integer.parseInt(number));
    }
}
