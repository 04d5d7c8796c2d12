/*
 * Robolectric tests check small rules used by the exercises. GameController takes pending words
 * from those not yet known, rejects distractors whose translation repeats regardless of case, and
 * builds an exclude list of ids. FindMistakePhrasesFragment drops empty and known pieces of a
 * phrase, and LanguageRegistry gives each language id its code and speech support.
 */
package app.exercise.choices;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.evretro.items.VocabularyItem;
import app.evretro.items.WrongWord;
import app.games.findmistake.FindMistakePhrasesFragment;
import app.util.LanguageRegistry;

@RunWith(RobolectricTestRunner.class)
public class ExerciseRulesTest {

    /**
     * Builds a word with the given id, word "w"+id, translation "t"+id and the known flag as
     * given; the other fields are zero, empty or null.
     */
    private static VocabularyItem word(int id, boolean known) {
        return new VocabularyItem(id, "w" + id, "t" + id, null, null, 0, 0, 0, "", known, null);
    }

    @Test
    public void anExerciseAsksTheWordsNotYetKnownStartingWithTheFirst() {
        GameController game = new GameController();
        game.items = new ArrayList<>(Arrays.asList(word(1, true), word(2, false), word(3, false)));
        // Only words 2 and 3 are not known, so two words are pending, the first of them becomes
        // current, and word 1 counts as done.
        game.refreshPendingItems();
        assertEquals(2, game.pendingItems.size());
        assertEquals(2, game.current.getId());
        assertTrue(game.hasDoneItems());
    }

    @Test
    public void distractorsAreUniqueByTranslationIgnoringCase() {
        GameController game = new GameController();
        ArrayList<WrongWord> choices = new ArrayList<>();
        choices.add(new WrongWord(7, "dog", "Hund", 0, 0, null));
        assertFalse(game.isNotDuplicate(choices, "hund"));
        assertTrue(game.isNotDuplicate(choices, "Katze"));
        // The exclude list is the given id followed by each choice's id, joined with a comma and a
        // space: 5, then 7.
        assertEquals("5, 7", game.buildExcludeList(5, choices));
        assertTrue(game.charsEqualIgnoreCase('ä', 'Ä'));
    }

    @Test
    public void aPhrasesPiecesLeaveOutEmptyOnesAndSigns() {
        FindMistakePhrasesFragment game = new FindMistakePhrasesFragment();
        // Pieces that are empty or only whitespace are dropped, and "," goes because it is in the
        // known list.
        String[] pieces = game.removeKnown(new String[]{"Ich", " ", "bin", ",", ""}, new ArrayList<>(Arrays.asList(",")));
        assertArrayEquals(new String[]{"Ich", "bin"}, pieces);
    }

    @Test
    public void onlyLanguagesWithACodeCanBeSpokenBack() {
        assertEquals("pt-BR", new LanguageRegistry().findLanguage(65).getCode());
        assertTrue(new LanguageRegistry().findLanguage(24).isSpeechSupported());
        // An id the registry lacks still returns a language object, one without speech support, so
        // isSpeechSupported is called on it without a null check.
        assertFalse(new LanguageRegistry().findLanguage(999).isSpeechSupported());
    }
}
