/*
 * Abstract base for drawable annotation shapes. The constructor builds an anti-aliased stroke
 * paint from the given color and width, plus a fixed halo paint, and the class holds a selection
 * flag. Subclasses supply drawing, hit testing, resizing, moving, handle drawing and outline-path
 * building. Each of these takes the shape's ShapeBounds, and several take both a committed bounds
 * and a working tempBounds.
 */
package app.draw.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import app.annotation.editor.ResizeHandle;
import app.annotation.editor.ShapeBounds;

import java.io.Serializable;

abstract public class BaseShape implements Serializable {
    // =============================================================================================
    // region Fields
    // =============================================================================================
    public final Paint haloPaint;
    /**
     * Carries both the shape's color and width: getStrokeWidth reads from it and RotatableShape
     * takes its handle color from it, so changing this paint changes both.
     */
    public Paint strokePaint;
    /**
     * Plain flag behind isSelected and setSelected; BitmapShape sets it to true when created.
     */
    public boolean selected = false;
    // =============================================================================================
    // endregion
    // =============================================================================================

    // =============================================================================================
    // region Constructor
    // =============================================================================================

    public BaseShape(int color, float strokeWidth) {
        // Stroke style draws outlines only, and the round cap rounds the ends of open strokes; the
        // width is kept nowhere but in this paint.
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(color);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);

        haloPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // ARGB 0x80000000 is black at about half alpha, so whatever is drawn with it darkens what
        // is beneath without hiding it.
        haloPaint.setColor(0x80000000);
    }

    // =============================================================================================
    // endregion
    // =============================================================================================

    // =============================================================================================
    // region Public Methods
    // =============================================================================================

    public abstract void drawQuad(Canvas canvas, PointF topLeft, PointF topRight, PointF bottomRight, PointF bottomLeft);

    /**
     * Draws the shape fitted to bounds; tempBounds is the working copy that RotatableShape fills
     * with rotated corner points.
     */
    public abstract void drawInto(Canvas canvas, ShapeBounds bounds, ShapeBounds tempBounds);

    public float getStrokeWidth() {
        return strokePaint.getStrokeWidth();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean s) {
        selected = s;
    }

    abstract public boolean hitTest(PointF point, ShapeBounds bounds);

    /**
     * Adopts tempBounds into bounds; translating marks the change as a move rather than a resize,
     * which RotatableShape uses to copy even when rotated.
     */
    abstract public void fitTo(ShapeBounds tempBounds, ShapeBounds bounds, boolean translating);

    abstract public void drawHandles(Canvas canvas, ShapeBounds tempBounds, ResizeHandle[] handles);

    /**
     * Writes bounds offset by dx and dy into tempBounds, leaving bounds for fitTo to update.
     */
    abstract public void translateBy(ShapeBounds tempBounds, ShapeBounds bounds, int dx, int dy);

    /**
     * May return null, as BitmapShape does.
     */
    abstract public Path toPath(ShapeBounds shapeBounds);

    // =============================================================================================
    // endregion
    // =============================================================================================
}
