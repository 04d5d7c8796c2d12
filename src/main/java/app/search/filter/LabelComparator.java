/*
 * Comparator the phrase search fragment uses to order IntPair entries by label.
 */
package app.search.filter;

import app.score.IntPair;

import java.util.Comparator;

/**
 * Sorts by label ignoring case; empty labels sort before non-empty ones.
 */
public class LabelComparator implements Comparator<IntPair>
{
    public final SearchPhraseFragment owner;

    public LabelComparator(SearchPhraseFragment context)
    {
        owner = context;
    }

    @Override
    public int compare(IntPair p1, IntPair p2)
    {
        if (!p1.getLabel().isEmpty() && !p2.getLabel().isEmpty())
        {
            return p1.getLabel().compareToIgnoreCase(p2.getLabel());
        }
        else
        {
            // A non-empty label maps to true, and false orders before true. So "" against "a"
            // gives Boolean.compare(false, true) = -1, and two empty labels give 0.
            return Boolean.compare(!p1.getLabel().isEmpty(), !p2.getLabel().isEmpty());
        }
    }
}
