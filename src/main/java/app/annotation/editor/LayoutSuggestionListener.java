/*
 * Receives the index of a chosen shape suggestion and, for index 1 only, calls d() on the layout's
 * annotation view; other indices do nothing.
 */
package app.annotation.editor;

import com.instabug.library.annotation.AnnotationLayout;
import com.instabug.library.annotation.ShapeSuggestionsLayout;

public class LayoutSuggestionListener implements ShapeSuggestionsLayout.a_2 {

    public final AnnotationLayout layout;

    public LayoutSuggestionListener(AnnotationLayout layout) {
        this.layout = layout;
    }

    @Override
    public void a(int index) {
        if (index == 1) {
            layout.annotationView.d();
        }
    }
}
