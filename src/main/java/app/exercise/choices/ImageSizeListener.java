/*
 * One-shot layout listener that, once the image viewer has been laid out, sets the images
 * container's height to the viewer's reported image size.
 */
package app.exercise.choices;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.norvotix.R;
import com.norvotix.widgets.imageView.ImageViewer;

public class ImageSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final FindImageFragment outer;
    public final ImageViewer viewer;
    public final View view;

    public ImageSizeListener(FindImageFragment outer, ImageViewer viewer, View view) {
        this.outer = outer;
        this.viewer = viewer;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so later layout passes do not set the height again.
        viewer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        LinearLayout imagesContainer = view.findViewById(R.id.imagesContainer);
        imagesContainer.getLayoutParams().height = viewer.getImageSize();
    }
}
