/*
 * Sends a tap on the consonant button to VowelConsonantFragment.checkAnswer with the current
 * item's word and the key "cons". It does so only while the fragment accepts clicks and its index
 * still points at an item.
 */
package alphabet.abc.game;

import android.view.View;

import app.util.TouchFeedbackListener;

/**
 * The consonant button: puts the current letter into the consonant group (answer mode 1).
 */
public class ConsonantClickListener implements TouchFeedbackListener.OnTapListener {
    public final VowelConsonantFragment fragment;

    public ConsonantClickListener(VowelConsonantFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTap(View v) {
        // The index bound ignores taps once every item is answered, that is, when index equals the
        // item count.
        if (fragment.clickEnabled && fragment.index < VowelConsonantFragment.getItems(fragment).size()) {
            VowelConsonantFragment.checkAnswer(fragment, v, VowelConsonantFragment.getItems(fragment).get(fragment.index).getWord(), "cons", 1);
        }
        return false;
    }
}
