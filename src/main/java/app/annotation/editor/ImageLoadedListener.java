/*
 * Reacts to the bitmap worker task finishing its image load by enabling the layout's annotating
 * buttons, setting its border and then running the optional follow-up task.
 */
package app.annotation.editor;

import com.instabug.library.annotation.AnnotationLayout;
import com.instabug.library.util.BitmapWorkerTask;

public class ImageLoadedListener implements BitmapWorkerTask.OnImageLoadedListener {

    public final AnnotationLayout annotationLayout;

    public final Runnable onLoaded;

    public ImageLoadedListener(AnnotationLayout annotationLayout, Runnable onLoaded) {
        this.annotationLayout = annotationLayout;
        this.onLoaded = onLoaded;
    }

    @Override
    public void onImageLoaded() {
        // call to enable all annotating buttons
        annotationLayout.enableButtons();
        annotationLayout.setBorder();
        // onLoaded may be null, in which case nothing more runs.
        if (onLoaded != null) {
            onLoaded.run();
        }
    }
}
