/*
 * Orders score records for the word search results by score, then by match length, then by match
 * text.
 */
package app.search.filter;

import app.score.ScoreRecord;

import java.util.Comparator;

public class PhraseStatsComparator implements Comparator<ScoreRecord>
{
    public final SearchWordFragment owner;

    public PhraseStatsComparator(SearchWordFragment context)
    {
        owner = context;
    }

    @Override
    public int compare(ScoreRecord p1, ScoreRecord p2)
    {
        // A higher score comes first: scores 5 and 3 give -1, which puts the 5 first.
        if (p1.getScore() > p2.getScore())
        {
            return -1;
        }
        else if (p1.getScore() < p2.getScore())
        {
            return 1;
        }
        else
        {
            // When scores are equal, the shorter match comes first, so length 2 orders before
            // length 4.
            if (p1.getMatchLength() < p2.getMatchLength())
            {
                return -1;
            }
            else if (p1.getMatchLength() > p2.getMatchLength())
            {
                return 1;
            }
            else
            {
                if (!p1.getMatchText().isEmpty() && !p2.getMatchText().isEmpty())
                {
                    // Case is ignored, so "Apple" and "apple" tie at 0.
                    return p1.getMatchText().compareToIgnoreCase(p2.getMatchText());
                }

                // If either match text is empty, the empty text orders first and two empty texts
                // are equal.
                return p1.getMatchText().compareToIgnoreCase(p2.getMatchText());
            }
        }
    }
}
