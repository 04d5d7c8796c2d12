/*
 * Checks how Highlight turns its runs and bold range into a first ruled range, marker flags and
 * HTML, for a three-run word and for a word with only a plain run.
 */
package app.alphabet.model.search;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class HighlightTest {

    // "cake": "c" plain, "a" a stressed vowel, "ke" at the word's end.
    private static Highlight cake() {
        ArrayList<Run> runs = new ArrayList<>(Arrays.asList(
                new Run("c", new int[]{10, 0, 0}, new int[]{0, 1}),
                new Run("a", new int[]{2, 11, 0}, new int[]{1, 2}),
                new Run("ke", new int[]{4, 0, 14}, new int[]{2, 4})));
        // The bold range {1, 4} covers "ake", which are the letters wrapped in the bold output.
        return new Highlight("cake", "c_a(vowel,stressed)_ke(cons,end)", "cake", new int[]{1, 4}, runs);
    }

    @Test
    public void firstRuledPartAndMarkersComeFromTheRuns() {
        Highlight h = cake();
        // The "c" run starts its codes with 10 and is passed over, so the span of "a", {1, 2},
        // comes first.
        assertArrayEquals(new int[]{1, 2}, h.findFirstRange());
        assertTrue(h.hasMarker11());
        assertTrue(h.hasMarker14());
        assertFalse(h.hasMarker12());
        assertFalse(h.hasMarker13());
    }

    @Test
    public void boldCharactersWrapsTheBoldRange() {
        assertEquals("c<b>ake</b>", cake().boldCharacters());
    }

    @Test
    public void renderWithColorsColoursRuledPartsOnly() {
        // The plain run takes the second colour argument and the ruled runs take the first; both
        // ruled runs fall inside the bold range, so each is bolded inside its font tag.
        assertEquals("<font color=#111>c</font><font color=#222><b>a</b></font><font color=#222><b>ke</b></font>",
                cake().renderWithColors("#222", "#111", "#333"));
    }

    @Test
    public void noRuledPartGivesAnEmptyFirstRange() {
        ArrayList<Run> runs = new ArrayList<>();
        runs.add(new Run("x", new int[]{10, 0, 0}, new int[]{0, 1}));
        assertArrayEquals(new int[]{0, 0}, new Highlight("x", "x", "x", new int[]{-1, 0}, runs).findFirstRange());
    }
}
