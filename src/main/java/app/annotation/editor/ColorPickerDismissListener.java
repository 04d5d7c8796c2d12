/*
 * Hides the layout's color picker when the annotation view fires this callback, then calls a() on
 * the shape suggestions layout.
 */
package app.annotation.editor;

import android.view.View;

import com.instabug.library.annotation.AnnotationLayout;
import com.instabug.library.annotation.AnnotationView;

public class ColorPickerDismissListener implements AnnotationView.e_2 {

    public final AnnotationLayout layout;

    public ColorPickerDismissListener(AnnotationLayout layout) {
        this.layout = layout;
    }

    @Override
    public void a() {
        if (layout.colorPicker.getVisibility() == View.VISIBLE) {
            layout.colorPicker.setVisibility(View.GONE);
        }
        // Runs whether or not the picker was visible.
        layout.shapeSuggestionsLayout.a();
    }
}
