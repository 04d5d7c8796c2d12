package app.request.ui;

import android.view.View;
import android.widget.TextView;

/**
 * A helper class that extends the {@link TextExpander.NoUnderlineSpan} in order to collapse the expanded
 * text. The switch is made by replacing the clicked {@link CollapseSpan} with a new {@link ExpandSpan} and vice versa.
 */
public final class CollapseSpan extends TextExpander.NoUnderlineSpan {
    /**
     * Same fields as ExpandSpan; clicking rebuilds the text in the opposite state.
     */
    public final TextView view;
    public final String text;
    public final String readMoreText;
    public final String readLessText;
    public final boolean expand;
    public final Runnable onToggle;

    /**
     * Class Constructor.
     *
     * @param view         The {@link TextView} which will hold the spannable text.
     * @param text         The full description string.
     * @param readMoreText The expand label string
     * @param readLessText The collapse label string
     * @param expand       A boolean flag indicating the expanded state of the text.
     * @param onToggle     a {@link Runnable} that will be invoked after clicking on the span to toggle the expanded/collapsed state
     */
    public CollapseSpan(TextView view, String text,String readMoreText, String readLessText, boolean expand,
                 Runnable onToggle) {
        this.view = view;
        this.text = text;
        this.readMoreText = readMoreText;
        this.readLessText = readLessText;
        this.expand = expand;
        this.onToggle = onToggle;
    }

    @Override
    public void onClick(View widget) {
        // Negating the stored flag toggles the state for the new text.
        TextExpander.setExpandableText(view, text, readMoreText, readLessText, !expand, onToggle);

        // Runs after the new text is set; a null callback is skipped.
        if (onToggle != null) onToggle.run();
    }
}
