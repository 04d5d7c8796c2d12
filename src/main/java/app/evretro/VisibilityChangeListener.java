/*
 * Shows the no-sound container when the volume observer reports false and hides it when the
 * observer reports true, but only while the fragment's sound flag is on. After the container has
 * been dismissed, volume changes no longer show it.
 */
package app.evretro;

import android.view.View;

import app.util.VolumeObserver;

public class VisibilityChangeListener implements VolumeObserver.VolumeListener {

    public final BaseEvreTro fragment;

    public VisibilityChangeListener(BaseEvreTro fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVolumeChanged(boolean visible) {
        if (BaseEvreTro.isSoundOn(this.fragment)) {
            if (visible) {
                BaseEvreTro.getNoSoundContainer(this.fragment).setVisibility(View.GONE);
            } else {
                BaseEvreTro.getNoSoundContainer(this.fragment).setVisibility(View.VISIBLE);
            }
        }
    }
}
