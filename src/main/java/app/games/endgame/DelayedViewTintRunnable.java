/*
 * Deferred step that reverses a tap highlight. When run, it calls AppUtils.setViewTranslation on
 * the icon from 0.7 back to 1 and animates the text from fromColor to toColor. WordAnswerListener
 * posts it with its two colors swapped, so the text returns to the color it started from.
 */
package app.games.endgame;

import android.widget.ImageView;

import com.norvotix.widgets.textview.TextViewCustom;

import app.util.AppUtils;

public class DelayedViewTintRunnable implements Runnable {
    public final WordAnswerListener owner;
    public final ImageView imageView;
    public final TextViewCustom textView;
    public final int fromColor;
    public final int toColor;

    public DelayedViewTintRunnable(WordAnswerListener owner, ImageView imageView, TextViewCustom textView, int fromColor, int toColor) {
        this.owner = owner;
        this.imageView = imageView;
        this.textView = textView;
        this.fromColor = fromColor;
        this.toColor = toColor;
    }

    @Override
    public void run() {
        AppUtils.setViewTranslation(
                imageView, 0.7f, 1f, false);
        AppUtils.animateTextColor(textView, fromColor, toColor);
    }

}
