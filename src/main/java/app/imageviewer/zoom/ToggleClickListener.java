/*
 * Click handler that calls the viewer's animateFullScreen with true on each click, with no
 * resource type check.
 */
package app.imageviewer.zoom;

import android.view.View;

import com.norvotix.widgets.imageView.ImageViewer;

public class ToggleClickListener implements View.OnClickListener {
    public final ImageViewer viewer;

    public ToggleClickListener(ImageViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onClick(View v) {
        ImageViewer.animateFullScreen(viewer, true);
    }
}
