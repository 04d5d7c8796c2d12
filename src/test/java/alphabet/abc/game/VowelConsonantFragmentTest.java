package alphabet.abc.game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import alphabet.AlphabetHost;
import app.alphabet.model.data.LessonData;
import app.alphabet.model.data.LetterItem;

@RunWith(RobolectricTestRunner.class)
public class VowelConsonantFragmentTest {

    @Test
    public void sortsEachLetterIntoItsGroup() {
        LetterItem a = new LetterItem(1, 'A', 'a', "a", "vowel", 1), b = new LetterItem(2, 'B', 'b', "b", "cons", 2);
        VowelConsonantFragment game = AlphabetHost.shown(AlphabetHost.open(new LessonData(7, 8, 112, 1, "u", a, new ArrayList<>(Arrays.asList(a, b)), null)));
        assertEquals(2, VowelConsonantFragment.getItems(game).size());
        String type = VowelConsonantFragment.getItems(game).get(0).getWord();
        // the wrong group first: counted wrong, the letter stays
        if (type.equals("vowel")) new ConsonantClickListener(game).onTap(game.consonantButton);
        else new VowelClickListener(game).onTap(game.vowelButton);
        assertEquals(1, game.wrongAnswers);
        assertEquals(0, game.index);
        // then the right group: the letter moves into that group's list
        if (type.equals("vowel")) new VowelClickListener(game).onTap(game.vowelButton);
        else new ConsonantClickListener(game).onTap(game.consonantButton);
        assertEquals(1, game.index);
        assertEquals(1, game.vowelLetters.size() + game.consonantLetters.size());
        // the second letter is right at once and scores
        String next = VowelConsonantFragment.getItems(game).get(1).getWord();
        if (next.equals("vowel")) new VowelClickListener(game).onTap(game.vowelButton);
        else new ConsonantClickListener(game).onTap(game.consonantButton);
        assertEquals(1, game.correctAnswers);
        assertEquals(1, game.vowelLetters.size());
        assertEquals(1, game.consonantLetters.size());
    }
}
