/*
 * Works like the consonant button. A tap, while the fragment accepts clicks and an item remains,
 * passes the current item's word to checkAnswer with the key "vowel".
 */
package alphabet.abc.game;

import android.view.View;

import app.util.TouchFeedbackListener;

/**
 * The vowel button: puts the current letter into the vowel group (answer mode 1).
 */
public class VowelClickListener implements TouchFeedbackListener.OnTapListener {
    public final VowelConsonantFragment fragment;

    public VowelClickListener(VowelConsonantFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTap(View v) {
        if (fragment.clickEnabled && fragment.index < VowelConsonantFragment.getItems(fragment).size()) {
            VowelConsonantFragment.checkAnswer(fragment, v, VowelConsonantFragment.getItems(fragment).get(fragment.index).getWord(), "vowel", 1);
        }
        // The result is false on every path, whether or not an answer was checked.
        return false;
    }
}
