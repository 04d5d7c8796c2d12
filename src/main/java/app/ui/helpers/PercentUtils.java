/*
 * Helpers that return a given percentage of a long or a float total.
 */
package app.ui.helpers;

public class PercentUtils {

    public static long percentOfLong(long total, int percentage) {
        // Integer division truncates, so 15 at 10% gives 1.
        return total * percentage / 100;
    }

    public static float percentOfFloat(float total, int percentage) {
        return (total * percentage) / 100;
    }
}
