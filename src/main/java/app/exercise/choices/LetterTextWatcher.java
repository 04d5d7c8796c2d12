/*
 * Passes typed input to the GameController: on a single-character or growing edit it lowercases
 * the text's last character, records an interaction, then calls onLetterSelected.
 */
package app.exercise.choices;

import android.text.Editable;
import android.text.TextWatcher;

public class LetterTextWatcher implements TextWatcher {

    private final GameController controller;

    public LetterTextWatcher(GameController controller) {
        this.controller = controller;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    /**
     * Edits that insert one character or lengthen the text pass on; other edits, such as
     * deletions, return early.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only react when text was actually added
        if (count != 1 && before >= count) {
            return;
        }

        // Any failure, such as reading an empty text, is ignored.
        try {
            String inputString = s.toString();
            String lastTypedLetter = inputString.substring(inputString.length() - 1);
            char lowerCaseLetter = Character.toLowerCase(lastTypedLetter.charAt(0));

            GameController.handleInteraction(controller);
            // Process the typed letter
            GameController.onLetterSelected(controller, null, lowerCaseLetter, true);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void afterTextChanged(Editable editable) { }
}
