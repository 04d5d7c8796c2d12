/*
 * Comparator the word search fragment uses to order score records by their text.
 */
package app.search.filter;

import app.score.ScoreRecord;

import java.util.Comparator;

/**
 * Sorts records by text ignoring case; an empty text sorts before any non-empty text.
 */
public class PhraseTranslationComparator implements Comparator<ScoreRecord>
{
    public final SearchWordFragment owner;

    public PhraseTranslationComparator(SearchWordFragment context)
    {
        owner = context;
    }

    @Override
    public int compare(ScoreRecord p1, ScoreRecord p2)
    {
        if (!p1.getText().isEmpty() && !p2.getText().isEmpty())
        {
            String s1 = p1.getText();
            String s2 = p2.getText();
            // "apple" against "Banana" gives a negative result because case is ignored; a
            // case-sensitive compare would put "Banana" first.
            return s1.compareToIgnoreCase(s2);
        }
        else
        {
            // compareToIgnoreCase with an empty string returns minus the other string's length, so
            // "" against "abc" gives -3.
            return p1.getText().compareToIgnoreCase(p2.getText());
        }
    }
}
