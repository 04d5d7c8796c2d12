/*
 * Answers the current item for the player. The item's trimmed word names its group, and the
 * matching vowel or consonant button is passed to checkAnswer as the tapped view.
 */
package alphabet.abc.game;

import android.view.View;

import app.util.TouchFeedbackListener;

/**
 * Hint button: spends a hint and puts the current letter into its right group (answer mode 2).
 */
public class VowelConsonantClickListener implements TouchFeedbackListener.OnTapListener {
    public final VowelConsonantFragment fragment;

    public VowelConsonantClickListener(VowelConsonantFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTap(View v) {
        // Because && stops at the first false, ensureVolume is only called once the click and
        // index checks pass; its result then also gates the answer.
        if (fragment.clickEnabled && fragment.index < VowelConsonantFragment.getItems(fragment).size() && fragment.ensureVolume()) {
            String type = VowelConsonantFragment.getItems(fragment).get(fragment.index).getWord().trim();
            boolean vowel = type.equalsIgnoreCase("vowel");
            View button = vowel ? VowelConsonantFragment.getVowelButton(fragment) : VowelConsonantFragment.getConsonantButton(fragment);
            // The key is "vowel" for a vowel and the trimmed word otherwise; e.g. " Vowel " trims
            // to "Vowel", matches ignoring case, and passes "Vowel" with key "vowel".
            VowelConsonantFragment.checkAnswer(fragment, button, type, vowel ? "vowel" : type, 2);
        }
        return false;
    }
}
