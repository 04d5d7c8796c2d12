/*
 * Stores an annotation's rectangle as a RectF together with the edges it is anchored to, saved
 * copies of those edges, four corner points, and selected and visible flags. The copy constructor
 * and copyFrom both copy through copyState, which copies every field from another instance or
 * resets all of them when given null. The corner methods build new points from the rectangle's
 * sides, not from the stored corner point fields.
 */
package app.annotation.editor;

import android.graphics.PointF;
import android.graphics.RectF;

import java.io.Serializable;

/**
 * Bounds of an annotation shape, with its edges and corner points.
 */
public class ShapeBounds extends RectF implements Serializable {

    public HorizontalEdge horizontalEdge;

    public VerticalEdge verticalEdge;

    public HorizontalEdge savedHorizontalEdge;
    public VerticalEdge savedVerticalEdge;

    public PointF topLeftPoint = new PointF();

    public PointF bottomLeftPoint = new PointF();

    public PointF bottomRightPoint = new PointF();

    public PointF topRightPoint = new PointF();

    public boolean selected = false;

    // Whether the shape should be drawn
    public boolean visible = true;

    public ShapeBounds() {
        super();
    }

    public void copyFrom(ShapeBounds rhs) {
        copyState(rhs);
    }

    /**
     * The corner points are updated in place with set, so each instance keeps its own point
     * objects; the edge values are enum constants and are simply assigned.
     */
    public final void copyState(ShapeBounds rhs) {
        // Null resets to an empty rectangle at the origin with no edges, unselected and visible,
        // which is also what the copy constructor gives for null.
        if (rhs == null) {
            left = 0f;
            top = 0f;
            right = 0f;
            bottom = 0f;
            savedHorizontalEdge = horizontalEdge = null;
            savedVerticalEdge = verticalEdge = null;

            topLeftPoint.set(0f, 0f);
            bottomLeftPoint.set(0f, 0f);
            bottomRightPoint.set(0f, 0f);
            topRightPoint.set(0f, 0f);
            selected = false;
            setVisible(true);
        } else {
            left = rhs.left;
            top = rhs.top;
            right = rhs.right;
            bottom = rhs.bottom;

            horizontalEdge = rhs.horizontalEdge;
            verticalEdge = rhs.verticalEdge;
            savedHorizontalEdge = rhs.savedHorizontalEdge;
            savedVerticalEdge = rhs.savedVerticalEdge;

            topLeftPoint.set(rhs.topLeftPoint);
            bottomLeftPoint.set(rhs.bottomLeftPoint);
            bottomRightPoint.set(rhs.bottomRightPoint);
            topRightPoint.set(rhs.topRightPoint);
            selected = rhs.selected;
            setVisible(rhs.getVisible());
        }
    }

    public PointF bottomLeft() {
        return new PointF(left, bottom);
    }

    public PointF bottomRight() {
        return new PointF(right, bottom);
    }

    /**
     * The order runs clockwise on screen, where y grows downward: top left, top right, bottom
     * right, bottom left.
     */
    public PointF[] corners() {
        return new PointF[]{topLeft(), topRight(), bottomRight(), bottomLeft()};
    }

    public PointF topLeft() {
        return new PointF(left, top);
    }

    public PointF topRight() {
        return new PointF(right, top);
    }

    public boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * A copy constructor
     * @param copy the bounds to copy, or null for empty bounds
     */
    public ShapeBounds(ShapeBounds copy)
    {
        // Field initializers run first, so the point objects exist before copyState sets them.
        this.copyState(copy);
    }

    public ShapeBounds(float left, float top, float right, float bottom) {
        super(left, top, right, bottom);
    }

    public enum VerticalEdge { TOP, BOTTOM }

    public enum HorizontalEdge { LEFT, RIGHT }
}
