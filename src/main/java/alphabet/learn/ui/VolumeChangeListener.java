/*
 * Shows or hides the vocabulary fragment's no-sound banner when VolumeObserver reports a volume
 * change, but only while soundEnabled is still true.
 */
package alphabet.learn.ui;

import android.view.View;

import app.util.VolumeObserver;

public class VolumeChangeListener
    implements VolumeObserver.VolumeListener
{

    @Override
    public void onVolumeChanged(boolean audible)
    {
        // Once the banner has been closed or a later page selected, soundEnabled is false and
        // volume changes are ignored; otherwise audible hides the banner and silent shows it.
        if(AlphabetVocabularyFragment.isSoundEnabled(fragment))
            if(audible)
                AlphabetVocabularyFragment.getNoSoundView(fragment).setVisibility(View.GONE);
            else
                AlphabetVocabularyFragment.getNoSoundView(fragment).setVisibility(View.VISIBLE);
    }

    public final AlphabetVocabularyFragment fragment;

    public VolumeChangeListener(AlphabetVocabularyFragment alphabetvocabularyfragment)
    {
        fragment = alphabetvocabularyfragment;
    }
}
