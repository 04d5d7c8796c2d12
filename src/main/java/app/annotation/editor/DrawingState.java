package app.annotation.editor;

import android.graphics.Canvas;
import android.graphics.PointF;

import app.draw.shape.BaseShape;
import app.draw.shape.LineAnnotation;

import java.io.Serializable;
import java.util.Stack;

public class DrawingState implements Serializable {

    public ShapeBounds originalShape = new ShapeBounds();
    public BaseShape renderer;
    public BaseShape defaultRenderer;
    public ShapeBounds currentShape = new ShapeBounds();
    public Stack<ShapeBounds> shapeHistory = new Stack<>();

    public DrawingState(BaseShape renderer) {
        this.renderer = renderer;
        defaultRenderer = renderer;
    }

    public boolean hitTest(PointF touch) {
        if (currentShape.getVisible()) {
            return renderer.hitTest(touch, originalShape);
        }
        return false;
    }

    /**
     * Sets the original shape and copies it into the current shape.
     *
     * @param shape the new original shape.
     */
    public void replaceShape(ShapeBounds shape) {
        this.originalShape = shape;
        currentShape.copyFrom(shape);
    }

    /**
     * Replaces currentShape with newShape and adds the
     * current shape as an ancestor (for the undo function)
     *
     * @param newShape
     */
    public final void pushShape(ShapeBounds newShape) {
        // Always true unless currentShape was set to null elsewhere; the pushed copy keeps later
        // edits from changing history.
        if (currentShape != null) {
            shapeHistory.push(new ShapeBounds(currentShape));
        }
        currentShape = newShape;

    }
    public boolean isVisible() {
        return currentShape.getVisible();
    }

    /**
     * Pushes currentShape into shapeHistory and replaces it with a copy of originalShape
     */
    public void saveState() {
        // Records the current state for undo; the new current shape is a copy of originalShape.
        pushShape(new ShapeBounds(originalShape));
    }

    public void draw(Canvas canvas) {
        if (currentShape.getVisible()) {
            canvas.save();
            renderer.drawInto(canvas, originalShape, currentShape);
            canvas.restore();
        }
    }

    public BaseShape getRenderer() {
        return renderer;
    }

    public void drawBounds(Canvas canvas) {
        PointF topLeft = originalShape.topLeft();
        PointF topRight = originalShape.topRight();
        PointF bottomRight = originalShape.bottomRight();
        PointF bottomLeft = originalShape.bottomLeft();
        renderer.drawQuad(canvas, topLeft, topRight, bottomRight, bottomLeft);
    }

    public void setVisible(boolean visible) {
        // Visibility changes go through the history, so undo can bring back a hidden shape.
        ShapeBounds shape = new ShapeBounds(originalShape);
        shape.setVisible(visible);
        pushShape(shape);
    }

    /**
     * Returns false when there is nothing left to undo; the caller then deletes the annotation.
     * When the history empties, the renderer goes back to its default before fitting.
     */
    public boolean undo() {
        boolean hasUndo = false;

        // check if there is a saved shape to go back to
        if (shapeHistory.size() > 0) {
            // set current shape to the most recent stack pop shape
            currentShape = shapeHistory.pop();

            // restore the default renderer once the history is empty
            if (shapeHistory.size() == 0) {
                renderer = defaultRenderer;
            }

            renderer.fitTo(currentShape, originalShape, true);
            hasUndo = true;
        }
        return hasUndo;
    }

    public void moveHandle(int indexOfTouchCorner, int moveOldOffset) {
        renderer.translateBy(originalShape, currentShape, indexOfTouchCorner, moveOldOffset);
    }

    public void transformTo(ShapeBounds newShape) {
        renderer.fitTo(newShape, originalShape, false);
    }

    public void drawHandles(Canvas canvas, ResizeHandle... resizeHandles) {
        renderer.drawHandles(canvas, originalShape, resizeHandles);
    }

    /**
     * Replace renderer and updates currentShape.
     *
     * @param newRenderer
     * @param shape
     */
    public void setRenderer(BaseShape newRenderer, ShapeBounds shape) {
        // The shape is pushed before the renderer is swapped. Only line renderers also take the
        // passed shape as their original, so they share one instance.
        pushShape(new ShapeBounds(shape));
        renderer = newRenderer;

        if (renderer instanceof LineAnnotation) {
            originalShape = shape;
        }
    }
}
