/*
 * Closes the no-sound banner. It also clears soundEnabled, so low-volume changes seen by
 * VolumeChangeListener no longer bring the banner back.
 */
package alphabet.learn.ui;

import android.view.View;

public class NoSoundCloseListener
    implements View.OnClickListener
{

    public void onClick(View view)
    {
        AlphabetVocabularyFragment.setSoundEnabled(fragment, false);
        AlphabetVocabularyFragment.getNoSoundView(fragment).setVisibility(View.GONE);
    }

    public final AlphabetVocabularyFragment fragment;

    public NoSoundCloseListener(AlphabetVocabularyFragment alphabetvocabularyfragment)
    {
        fragment = alphabetvocabularyfragment;
    }
}
