/*
 * Moves the vocabulary pager one page forward when tapped, by calling goNext on the given
 * fragment.
 */
package alphabet.learn.ui;

import android.view.View;

public class NextClickListener
    implements View.OnClickListener
{

    public void onClick(View view)
    {
        fragment.goNext();
    }

    public final AlphabetVocabularyFragment fragment;

    public NextClickListener(AlphabetVocabularyFragment alphabetvocabularyfragment)
    {
        fragment = alphabetvocabularyfragment;
    }
}
