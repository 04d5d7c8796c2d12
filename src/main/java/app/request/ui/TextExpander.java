package app.request.ui;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.instabug.library.Instabug;

/**
 * A helper class that contains a static method {@link #setExpandableText(TextView, String, String, String, boolean, Runnable)}
 * that makes it easier to set a "Read more..."/"Read less" text to any
 * {@link TextView} view.
 * The switch between expanded and collapsed states will take a place by clicking on the read more/read less part of
 * the text.
 */
public class TextExpander {

    /**
     * Texts shorter than this are shown in full without any toggle.
     */
    private static final int MAX_BOUND = 170;

    /**
     * Sets the expandable "Read more..." functionality to the given TextView. The switch between Read more/Read less
     * states will be handled automatically.
     *
     * @param view         the {@link TextView} which will hold the text.
     * @param text         the description string.
     * @param readMoreText the localized "Read more..." string.
     * @param readLessText the localized "Read less..." string.
     * @param collapse     is a flag indicating the state of the view.
     * @param onToggle     invoked after the state is toggled by a click, may be null.
     */
    public static void setExpandableText(TextView view, String text, String readMoreText, String readLessText,
                                         boolean collapse, Runnable onToggle) {

        // Keeps the first text the view held as its tag; later calls never overwrite it.
        if (view.getTag() == null) {
            view.setTag(view.getText());
        }

        if (text.length() < MAX_BOUND) { //less than 170
            view.setText(text);
            return;
        }
        if (collapse) {
            // Example: a 200-character text shows its first 170 characters, "... ", then the
            // read-more label.
            String viewString = text.substring(0, MAX_BOUND) + "... " + readMoreText;
            SpannableStringBuilder str = new SpannableStringBuilder(viewString);
            // Color and click cover only the label at the end of the string.
            str.setSpan(new ForegroundColorSpan(Instabug.getPrimaryColor()), viewString.length() - readMoreText.length(), viewString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(new ExpandSpan(view, text, readMoreText, readLessText, collapse, onToggle), viewString.length() - readMoreText.length(), viewString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// set click listener
            view.setText(str);
        } else {
            String viewString = text + " " + readLessText;
            SpannableStringBuilder str = new SpannableStringBuilder(viewString);
            str.setSpan(new ForegroundColorSpan(Instabug.getPrimaryColor()), viewString.length() - readLessText.length(), viewString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(new CollapseSpan(view, text, readMoreText, readLessText, collapse, onToggle), viewString.length() - readLessText.length(), viewString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// set click listener

            view.setText(str);
        }
        // Needed for the clickable span to receive taps; the plain short-text path returns before
        // this and sets no movement method.
        view.setMovementMethod(LinkMovementMethod.getInstance());

    }


    public abstract static class NoUnderlineSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            // Keeps link styling from underlining the toggle label.
            ds.setUnderlineText(false);
        }
    }
}
