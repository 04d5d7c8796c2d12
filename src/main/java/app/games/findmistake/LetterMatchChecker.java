/*
 * Gives the letter adapter a display state for a letter position. While the WriteWordFragment is
 * clickable, the first character at that position is compared, ignoring case, with the target
 * word's character just after the write index; a match gives stateCorrect and a miss gives
 * stateWrong. When the fragment is not clickable, the result is stateDefault.
 */
package app.games.findmistake;

import learn.writephrases.WritePhrasesAdapter;

public class LetterMatchChecker implements WritePhrasesAdapter.PositionResolver {

    public final GameLayoutListener state;

    public LetterMatchChecker(GameLayoutListener state) {
        this.state = state;
    }

    @Override
    public int resolvePosition(int last) {
        if (WriteWordFragment.isClickable(state.fragment)) {
            // Example: with findWord "Cat" and write index 0, the letter "a" or "A" matches.
            // writeIndex + 1 must stay below the word length, or charAt throws.
            if (Character.toLowerCase(WriteWordFragment.getFindWord(state.fragment).charAt(WriteWordFragment.getWriteIndex(state.fragment) + 1)) == Character.toLowerCase(WriteWordFragment.getListLetters(state.fragment).get(last).charAt(0)))
                return WriteWordFragment.getCallback(state.fragment).stateCorrect;
            else
                return WriteWordFragment.getCallback(state.fragment).stateWrong;
        } else
            return WriteWordFragment.getCallback(state.fragment).stateDefault;
    }
}
