/*
 * Hides the fragment's no-sound view with GONE, so it stops taking layout space instead of only
 * becoming invisible.
 */
package app.alphabet.rules;

import android.view.View;

public class HideViewClickListener implements View.OnClickListener {
    public final AlphabetGameFragment fragment;

    public HideViewClickListener(AlphabetGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AlphabetGameFragment.getNoSoundView(fragment).setVisibility(View.GONE);
    }
}
