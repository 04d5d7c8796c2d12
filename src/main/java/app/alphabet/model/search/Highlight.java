package app.alphabet.model.search;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A word split into parts by its phonetic rule (StepSession.buildRuleSpans): the parts' text, the
 * range over the ruled parts (the bold range) and each part's rule levels.
 */
public class Highlight implements Serializable {
    /**
     * Values looked for in Run.levels: 11 and 12 mark stress, 13 and 14 the part's place in the
     * word.
     */
    private static final int STRESSED_TAG = 11, UNSTRESSED_TAG = 12, BEGIN_TAG = 13, END_TAG = 14;

    public String text;
    public String tagSequence;
    public String word;
    public int[] boldRange;
    public ArrayList<Run> runs;

    public Highlight(String text, String tagSequence, String word, int[] boldRange, ArrayList<Run> runs) {
        this.text = text;
        this.tagSequence = tagSequence;
        this.word = word;
        this.boldRange = boldRange;
        this.runs = runs;
    }

    public String getText() {
        return text;
    }

    /** From the start of the first ruled part to that start plus the length of all ruled parts. */
    public int[] getBoldRange() {
        return boldRange;
    }

    /** The range of the first part with a sound rule, or {0, 0} when no part has one. */
    public int[] findFirstRange() {
        // Returns the run's own array, so a caller that edits it changes the run.
        for (Run run : runs)
            if (run.hasSoundRule())
                return run.range;
        return new int[]{0, 0};
    }

    /**
     * Each hasMarker method reports whether any part carries that level.
     */
    public boolean hasMarker11() {
        return hasMarker(STRESSED_TAG);
    }

    public boolean hasMarker12() {
        return hasMarker(UNSTRESSED_TAG);
    }

    public boolean hasMarker13() {
        return hasMarker(BEGIN_TAG);
    }

    public boolean hasMarker14() {
        return hasMarker(END_TAG);
    }

    /**
     * With no parts this gives false.
     */
    private boolean hasMarker(int tag) {
        for (Run run : runs)
            if (run.hasLevel(tag))
                return true;
        return false;
    }

    /** The text as HTML with the bold range in bold. */
    public String boldCharacters() {
        // Both ends are clamped into the text, and end is kept at or after begin, so an
        // out-of-range pair never throws. For example, "water" with {1, 9} gives begin 1 and end
        // 5, so "w<b>ater</b>".
        int begin = Math.max(0, Math.min(boldRange[0], text.length()));
        int end = Math.max(begin, Math.min(boldRange[1], text.length()));
        return text.substring(0, begin) + "<b>" + text.substring(begin, end) + "</b>" + text.substring(end);
    }

    /**
     * The text as HTML: parts with a sound rule in bold in ruleColor, stressed parts in
     * stressColor, the others in textColor.
     */
    public String renderWithColors(String ruleColor, String textColor, String stressColor) {
        StringBuilder html = new StringBuilder();
        for (Run run : runs) {
            // A sound rule takes precedence over stress, so a stressed part that also has a sound
            // rule is drawn bold in ruleColor.
            if (run.hasSoundRule())
                html.append("<font color=").append(ruleColor).append("><b>").append(run.text).append("</b></font>");
            else if (run.hasLevel(STRESSED_TAG) || run.hasLevel(UNSTRESSED_TAG))
                html.append("<font color=").append(stressColor).append(">").append(run.text).append("</font>");
            else
                html.append("<font color=").append(textColor).append(">").append(run.text).append("</font>");
        }
        return html.toString();
    }
}
