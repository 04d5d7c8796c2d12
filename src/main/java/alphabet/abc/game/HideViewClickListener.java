/*
 * On any click, sets the base game's no-sound view to GONE, so it is hidden and takes no layout
 * space.
 */
package alphabet.abc.game;

import android.view.View;

/**
 * Hides the no-sound view when clicked
 */
public class HideViewClickListener implements View.OnClickListener {

    public final BaseAlphabetGame base;

    public HideViewClickListener(BaseAlphabetGame base) {
        this.base = base;
    }

    @Override
    public void onClick(View v) {
        BaseAlphabetGame.getNoSoundView(base).setVisibility(View.GONE);

    }
}
