/*
 * Orders IntPair results of the phrase search by score, then by match length, then by match text.
 */
package app.search.filter;

import app.score.IntPair;

import java.util.Comparator;

public class WordStatsComparator implements Comparator<IntPair>
{
    public final SearchPhraseFragment owner;

    public WordStatsComparator(SearchPhraseFragment context)
    {
        owner = context;
    }

    @Override
    public int compare(IntPair p1, IntPair p2)
    {
        // A higher score comes first: 7 against 2 gives -1.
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
            // When scores are equal, the shorter match comes first, so length 3 orders before
            // length 5.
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
                    // Case is ignored, so "Cat" and "cat" compare equal.
                    return p1.getMatchText().compareToIgnoreCase(p2.getMatchText());
                }

                // When either match text is empty the empty text sorts first.
                return p1.getMatchText().compareToIgnoreCase(p2.getMatchText());
            }
        }
    }
}
