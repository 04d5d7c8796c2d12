/*
 * Converts dp to pixels by display density plus 0.5, so 10 dp at density 2 gives 20.5.
 */
package app.util2;

import android.content.res.Resources;

public final class DensityUtils {

    public static float dpToPx(Resources resources,
            float dp) {
        final float scale =
                resources.getDisplayMetrics().density;
        return dp * scale + 0.5f;
    }
}
