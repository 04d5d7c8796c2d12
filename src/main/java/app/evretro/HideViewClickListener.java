/*
 * A click clears the fragment's sound flag and removes its no-sound container from layout,
 * matching what DismissCallbackListener does on tutorial close.
 */
package app.evretro;

import android.view.View;

public class HideViewClickListener implements View.OnClickListener {

    public final BaseEvreTro fragment;

    public HideViewClickListener(BaseEvreTro fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        BaseEvreTro.setSoundOn(this.fragment, false);
        BaseEvreTro.getNoSoundContainer(this.fragment).setVisibility(View.GONE);
    }
}
