/*
 * Wraps a call to a() on the given suggestions layout in a Runnable, so the call can be handed to
 * anything that accepts one.
 */
package app.annotation.editor;

import com.instabug.library.annotation.ShapeSuggestionsLayout;

public class ShapeSuggestionsRefreshTask implements Runnable {

    public final ShapeSuggestionsLayout shapeSuggestionsLayout;

    public ShapeSuggestionsRefreshTask(ShapeSuggestionsLayout shapeSuggestionsLayout) {
        this.shapeSuggestionsLayout = shapeSuggestionsLayout;
    }

    @Override
    public void run() {
        shapeSuggestionsLayout.a();
    }
}
