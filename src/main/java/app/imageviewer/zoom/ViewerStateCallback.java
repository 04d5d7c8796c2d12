/*
 * Debounced click handler that animates full screen like ToggleClickListener, but does nothing
 * when the viewer's resourceType is 3.
 */
package app.imageviewer.zoom;

import com.norvotix.widgets.imageView.ImageViewer;

public class ViewerStateCallback extends ImageViewer.DebouncedClickListener {
    public final ImageViewer viewer;

    public ViewerStateCallback(ImageViewer viewer) {
        // The qualified super call binds this inner DebouncedClickListener to the given viewer
        // instance.
        viewer.super();
        this.viewer = viewer;
    }

    @Override
    public void onDebouncedClick() {
        if (viewer.resourceType != 3)
            ImageViewer.animateFullScreen(viewer, true);
    }
}
