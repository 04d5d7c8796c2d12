/*
 * Forwards the two paths from the annotation view callback unchanged, in the same order, to the
 * layout's showShapeSuggestions.
 */
package app.annotation.editor;

import android.graphics.Path;

import com.instabug.library.annotation.AnnotationLayout;
import com.instabug.library.annotation.AnnotationView;

public class ShapeSuggestionsListener implements AnnotationView.g_2 {

    public final AnnotationLayout layout;

    public ShapeSuggestionsListener(AnnotationLayout layout) {
        this.layout = layout;
    }

    @Override
    public void a(Path path, Path path2) {
        layout.showShapeSuggestions(path, path2);
    }
}
