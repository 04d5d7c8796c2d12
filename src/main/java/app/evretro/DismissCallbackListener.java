/*
 * When the tutorial closes, turns the fragment's sound flag off and hides its no-sound container,
 * the same two steps HideViewClickListener runs on a click.
 */
package app.evretro;

import android.view.View;

import app.game.TutorialFragment;

public class DismissCallbackListener implements TutorialFragment.CloseListener {

    public final BaseEvreTro fragment;

    public DismissCallbackListener(BaseEvreTro fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClose() {
        BaseEvreTro.setSoundOn(this.fragment, false);

        BaseEvreTro.getNoSoundContainer(this.fragment).setVisibility(View.GONE);
    }
}
