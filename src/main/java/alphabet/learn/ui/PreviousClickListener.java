/*
 * Moves the vocabulary pager one page back when tapped, by calling goPrevious on the given
 * fragment.
 */
package alphabet.learn.ui;

import android.view.View;

public class PreviousClickListener
    implements View.OnClickListener
{

    public void onClick(View view)
    {
        fragment.goPrevious();
    }

    public final AlphabetVocabularyFragment fragment;

    public PreviousClickListener(AlphabetVocabularyFragment alphabetvocabularyfragment)
    {
        fragment = alphabetvocabularyfragment;
    }
}
