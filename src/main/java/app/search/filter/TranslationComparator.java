/*
 * Comparator the phrase search fragment uses to order IntPair entries by text.
 */
package app.search.filter;

import app.score.IntPair;

import java.util.Comparator;

/**
 * Sorts by text ignoring case; empty texts sort first.
 */
public class TranslationComparator implements Comparator<IntPair>
{
    public final SearchPhraseFragment owner;

    public TranslationComparator(SearchPhraseFragment context)
    {
        owner = context;
    }

    @Override
    public int compare(IntPair p1, IntPair p2)
    {
        if (!p1.getText().isEmpty() && !p2.getText().isEmpty())
        {
            String s1 = p1.getText();
            String s2 = p2.getText();
            // Case is ignored, so "apple" sorts before "Banana".
            return s1.compareToIgnoreCase(s2);
        }
        else
        {
            // With an empty text, compareToIgnoreCase returns minus the other text's length, so ""
            // against "ab" gives -2, and two empty texts give 0.
            return p1.getText().compareToIgnoreCase(p2.getText());
        }
    }
}
