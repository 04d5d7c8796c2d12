/*
 * Click handler set on the collapse icon's layout that calls showFullScreen on its owner's viewer,
 * like a gesture reset.
 */
package app.imageviewer.zoom;

import android.view.View;

public class ResetClickListener implements View.OnClickListener {
    public final ZoomInAnimationListener owner;

    public ResetClickListener(ZoomInAnimationListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.viewer.showFullScreen();
    }
}
