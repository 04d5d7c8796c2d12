/*
 * Repeats LetterChipClickListener's test: blocked input gives 1, a matching letter gives 2 and a
 * mismatch gives 3.
 */
package app.games.findmistake;

import learn.writephrases.WritePhrasesAdapter;

/** Chip "match resolver" — determines whether a tapped letter matches the expected
 * letter at the active write-index and returns match/mismatch state accordingly. */
public class LetterMatchCallback implements WritePhrasesAdapter.PositionResolver {
    public final LayoutReadyListener parent;

    public LetterMatchCallback(LayoutReadyListener parent) {
        this.parent = parent;
    }

    @Override
    public int resolvePosition(int position) {
        if(ListenAndWriteFragment.isClickable(parent.controller)) {
            // This writes the fragment's write index as a side effect, so the resolver also moves
            // the index that the click handler reads.
            ListenAndWriteFragment.setWriteIndex(parent.controller,ListenAndWriteFragment.findFirstUnfilled(parent.controller));
            if (Character.toLowerCase(parent.controller.current.getTranslation().charAt(ListenAndWriteFragment.getWriteIndex(parent.controller))) == Character.toLowerCase(ListenAndWriteFragment.getLetters(parent.controller).get(position).charAt(0))) {
                ListenAndWriteFragment.getAdapter(parent.controller).getClass();
                return 2;
            } else {
                ListenAndWriteFragment.getAdapter(parent.controller).getClass();
                return 3;
            }
        }else{
            ListenAndWriteFragment.getAdapter(parent.controller).getClass();
            return 1;
        }
    }
}
