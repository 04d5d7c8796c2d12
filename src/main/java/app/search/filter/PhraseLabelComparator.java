package app.search.filter;

import app.score.ScoreRecord;

import java.util.Comparator;

/**
 * Sorts records by label ignoring case; records with an empty label sort before all others.
 */
public class PhraseLabelComparator implements Comparator<ScoreRecord>
{
    public final SearchWordFragment owner;

    public PhraseLabelComparator(SearchWordFragment context)
    {
        owner = context;
    }

    @Override
    public int compare(ScoreRecord p1, ScoreRecord p2)
    {
        if (!p1.getLabel().isEmpty() && !p2.getLabel().isEmpty())
        {
            return p1.getLabel().compareToIgnoreCase(p2.getLabel());
        }
        else
        {
            return p1.getLabel().isEmpty() ? (p2.getLabel().isEmpty() ? 0 : -1) : 1;
        }
    }
}
