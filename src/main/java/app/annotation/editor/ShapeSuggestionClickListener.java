/*
 * Handles a tap on a child of the suggestions layout, passing the child's index to static
 * a(layout, index) and to the listener from a(layout) if that is non-null, then calling a().
 */
package app.annotation.editor;

import android.view.View;

import com.instabug.library.annotation.ShapeSuggestionsLayout;

public class ShapeSuggestionClickListener implements View.OnClickListener {

    public final ShapeSuggestionsLayout shapeSuggestionsLayout;

    public ShapeSuggestionClickListener(ShapeSuggestionsLayout shapeSuggestionsLayout) {
        this.shapeSuggestionsLayout = shapeSuggestionsLayout;
    }

    @Override
    public void onClick(View v) {
        // indexOfChild gives -1 if v is not a direct child, and that value is passed on unchanged.
        int clickedIndex = shapeSuggestionsLayout.indexOfChild(v);
        ShapeSuggestionsLayout.a(shapeSuggestionsLayout, clickedIndex);
        if (ShapeSuggestionsLayout.a(shapeSuggestionsLayout) != null) {
            ShapeSuggestionsLayout.a(shapeSuggestionsLayout).a(clickedIndex);
        }
        shapeSuggestionsLayout.a();
    }
}
