package app.circleprogress;

import android.animation.ValueAnimator;

import com.norvotix.widgets.circleProgress.CircleProgressView;
import com.norvotix.widgets.textview.TextViewCustom;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Writes the animated value of a circle progress view into a text view.
 *
 */

public class CirclePercentUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final CircleProgressView progressView;

    private final TextViewCustom valueView;

    /**
     * Constructor.
     * @param progress      current progress view associated with view.
     * @param value         text view, where to show actual value.
     */
    public CirclePercentUpdateListener(CircleProgressView progress, TextViewCustom value) {
        this.progressView = progress;
        this.valueView = value;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values, or this cast throws ClassCastException.
        int animatedValue = (Integer) animation.getAnimatedValue();
        // Digits are grouped in threes with a space, so 1234567 is shown as "1 234 567".
        DecimalFormat formatter = new DecimalFormat("#,###,###");
        DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
        symbols.setGroupingSeparator(' ');
        formatter.setDecimalFormatSymbols(symbols);
        String formatted = formatter.format(animatedValue);
        // Layout modes other than 1 and 2 leave the text unchanged.
        switch (CircleProgressView.getLayoutMode(this.progressView)) {
            // plain value
            case 1: {
                valueView.setText(formatted);
                break;
            }
            // value as percentage
            case 2: {
                valueView.setText(String.valueOf(formatted + "%"));
                break;
            }
        }
    }
}
