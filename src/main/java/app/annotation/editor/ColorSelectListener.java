/*
 * Applies a color chosen in the popup to drawing and to the brush indicator, and hides the picker.
 */
package app.annotation.editor;

import android.view.View;

import com.instabug.library.annotation.AnnotationLayout;
import com.instabug.library.annotation.ColorPickerPopUpView;

public class ColorSelectListener implements ColorPickerPopUpView.b_2 {

    public final AnnotationLayout layout;

    public ColorSelectListener(AnnotationLayout layout) {
        this.layout = layout;
    }
    
    @Override
    public void a(int i, int i2) {
        // The same value i sets both the drawing color and the indicator background, so the two
        // stay in step.
        layout.annotationView.setDrawingColor(i);
        layout.colorPicker.setVisibility(View.GONE);
        layout.brushIndicator.setBackgroundColor(i);
    }
}
