/*
 * Checks undo in AnnotationStore and hit testing on a drawn shape, using a horizontal red line
 * from (10, 10) to (200, 10) whose bounds are computed and handed to its state first.
 */
package app.annotation.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.PointF;

import app.draw.shape.LineAnnotation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnnotationStoreTest {

    private static DrawingState arrow() {
        LineAnnotation line = new LineAnnotation(new PointF(10, 10), new PointF(200, 10), Color.RED, 4);
        DrawingState state = new DrawingState(line);
        ShapeBounds bounds = new ShapeBounds();
        bounds.set(10, 10, 200, 10);
        line.updateBounds(bounds);
        state.replaceShape(bounds);
        return state;
    }

    @Test
    public void undoStepsBackThenRemovesTheShape() {
        AnnotationStore store = new AnnotationStore();
        DrawingState arrow = arrow();
        store.addPrimary(arrow);
        arrow.saveState();
        store.pushToUndo(arrow);
        assertEquals(1, store.getCount());

        // The first undo returns null and keeps the count at one, stepping back over the state
        // saved above. Only the second undo removes the shape, and a third undo on the now-empty
        // store returns null again.
        assertNull(store.popUndo());
        assertEquals(1, store.getCount());
        assertSame(arrow, store.popUndo());
        assertEquals(0, store.getCount());
        assertNull(store.popUndo());
    }

    @Test
    public void anArrowIsHitNearItsLineOnly() {
        DrawingState arrow = arrow();
        // A point 2 pixels off the line counts as a hit; one 140 pixels away does not.
        assertTrue(arrow.hitTest(new PointF(100, 12)));
        assertFalse(arrow.hitTest(new PointF(100, 150)));
    }
}
