package app.alphabet.model.search;

import java.io.Serializable;

/**
 * One part of a word with its rule levels (sound type, stress, word position; see
 * StepSession.parseFlags) and its [begin, end) range in the highlight's text.
 */
public class Run implements Serializable {
    /**
     * Value of levels[0] meaning the part has no sound rule.
     */
    public static final int NO_SOUND_RULE = 10;

    public String text;
    public int[] levels;
    public int[] range;

    public Run(String text, int[] levels, int[] range) {
        this.text = text;
        this.levels = levels;
        this.range = range;
    }

    /**
     * levels must have at least one entry here. hasLevel copes with an empty array and gives
     * false.
     */
    public boolean hasSoundRule() {
        return levels[0] != NO_SOUND_RULE;
    }

    public boolean hasLevel(int tag) {
        for (int level : levels)
            if (level == tag)
                return true;
        return false;
    }
}
