/*
 * Tints an image while it is pressed: on touch down it takes the library's primary color, and on
 * touch up it returns to the layout's tinting color.
 */
package app.annotation.editor;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.instabug.library.Instabug;
import com.instabug.library.annotation.AnnotationLayout;
import com.instabug.library.util.DrawableUtils;

public class TintOnTouchListener implements View.OnTouchListener {

    public final AnnotationLayout annotationLayout;
    public final ImageView imageView;

    public TintOnTouchListener(AnnotationLayout annotationLayout, ImageView imageView) {
        this.annotationLayout = annotationLayout;
        this.imageView = imageView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            DrawableUtils.setDrawableTintColor(imageView, Instabug.getPrimaryColor());
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            DrawableUtils.setDrawableTintColor(imageView, annotationLayout.tintingColor);
        }
        // Returning false leaves the event unconsumed, so the view's own touch and click handling
        // still runs.
        return false;
    }
}
