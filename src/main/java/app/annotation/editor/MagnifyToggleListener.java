/*
 * Copies the flag from the annotation view callback onto the layout's magnify icon, enabling or
 * disabling it to match.
 */
package app.annotation.editor;

import com.instabug.library.annotation.AnnotationLayout;
import com.instabug.library.annotation.AnnotationView;

public class MagnifyToggleListener implements AnnotationView.f_2 {

    public final AnnotationLayout layout;

    public MagnifyToggleListener(AnnotationLayout layout) {
        this.layout = layout;
    }

    @Override
    public void a(boolean isEnabled) {
        layout.iconMagnify.setEnabled(isEnabled);
    }
}
