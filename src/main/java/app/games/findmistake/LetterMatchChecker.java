package app.games.findmistake;

import learn.writephrases.WritePhrasesAdapter;

/**
 * Colours a letter tile green when its first letter matches, case-insensitively, the next
 * character to write, red otherwise, and white when input is blocked.
 */
public class LetterMatchChecker implements WritePhrasesAdapter.PositionResolver {

    public final GameLayoutListener state;

    public LetterMatchChecker(GameLayoutListener state) {
        this.state = state;
    }

    @Override
    public int resolvePosition(int last) {
        if (WritePhrasesFragment.isClickable(state.fragment)) {
            // Expects the character after writeIndex, so writeIndex points at the last letter
            // written.
            if (Character.toLowerCase(WritePhrasesFragment.getFindWord(state.fragment).charAt(WritePhrasesFragment.getWriteIndex(state.fragment) + 1)) == Character.toLowerCase(((String) WritePhrasesFragment.getListLetters(state.fragment).get(last)).charAt(0)))
                return WritePhrasesFragment.getCallback(state.fragment).green;
            else
                return WritePhrasesFragment.getCallback(state.fragment).red;
        } else
            return WritePhrasesFragment.getCallback(state.fragment).white;
    }
}
