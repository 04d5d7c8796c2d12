/*
 * Free-hand shape. It keeps the source path, a copy of the paint and the path's original bounds.
 * On each drawInto it maps those bounds onto the target bounds with a matrix and draws a
 * transformed copy. hitTest reuses that same matrix, so it tests against where the shape was last
 * drawn. It is created with rotation 0, so the rotation code it inherits treats it as unrotated.
 */
package app.draw.shape;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import app.annotation.editor.ShapeBounds;
import com.instabug.library.annotation.g.c;

import java.util.List;

/**
 * A shape drawn from a free-form path
 */
public class PathShape extends RotatableShape {
    /**
     * Hides RotatableShape.path; the inherited toPath and buildPath work on that other field, not
     * on this one.
     */
    public Path path;
    public final Paint paint;
    /**
     * Bounds of the path as given, computed once in the constructor; the matrix maps from this
     * rectangle.
     */
    public final RectF bounds;
    public List<PointF> points;
    /**
     * Rebuilt on every drawInto and read by hitTest; it stays the identity until the first draw.
     */
    public Matrix matrix;

    public PathShape(Path path, float strokeWidth, Paint paint, List<PointF> pointFList) {
        super(paint.getColor(), strokeWidth, 0);
        this.path=path;
        // The paint is copied, so later changes to the caller's paint do not reach this shape,
        // while the path and the point list are kept by reference.
        this.paint = new Paint(paint);
        points = pointFList;
        bounds = new RectF();
        path.computeBounds(bounds, true);
        matrix = new Matrix();
    }



    @Override
    public void drawInto(Canvas canvas, ShapeBounds bounds, ShapeBounds tempBounds) {
        // setRectToRect then replaces the whole matrix; this.bounds is the original rectangle,
        // while bounds is the target parameter.
        matrix.reset();
        // Copy the path
        Path newPath = new Path(path);

        // Set the matrix such that the path fits in the bounds
        matrix.setRectToRect(this.bounds, new RectF(bounds), Matrix.ScaleToFit.FILL);

        // FILL scales each axis on its own: an original 0..100 square drawn into 0..200 by 0..100
        // doubles x only. The stored path stays unchanged because only the copy is transformed.
        newPath.transform(matrix);

        canvas.drawPath(newPath, paint);
    }

    @Override
    public boolean hitTest(PointF p, ShapeBounds test) {
        // A 100x100 box centred on the touch, so any recorded point within 50 px on each axis
        // counts; test is not used.
        RectF ff = new RectF(p.x - 50, p.y - 50, p.x + 50, p.y + 50);

        for (PointF p1 : points) {
            float[] src = new float[]{p1.x, p1.y};
            float[] dst = new float[2];
            // Uses the matrix from the last drawInto: point (10,10) with original bounds 0..100
            // drawn at 0..200 maps to (20,20), which a touch at (60,60) hits. An empty list gives
            // false.
            matrix.mapPoints(dst, src);

            if (ff.contains(dst[0], dst[1])) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void fitTo(ShapeBounds tempBounds, ShapeBounds bounds, boolean translating) {
        // Same resize rule as BitmapShape: copy when within 1 px, else scale bounds uniformly
        // about their centre by the larger ratio.
        if (Math.abs(bounds.width() - tempBounds.width()) < 1 && Math.abs(bounds.height() - tempBounds.height()) < 1) {
            bounds.copyFrom(tempBounds);
        } else {
            final float scale = Math.max(tempBounds.width() / bounds.width(), tempBounds.height() / bounds.height());
            final Matrix scaleMatrix = new Matrix();
            scaleMatrix.postScale(scale, scale, bounds.centerX(), bounds.centerY());
            scaleMatrix.mapRect(bounds);
        }
    }

    @Override
    public void drawQuad(Canvas canvas, PointF topLeft, PointF topRight, PointF bottomRight, PointF bottomLeft) {
        // Passes the top, left, right and bottom edges, each as a pair of adjacent corners, to c.a
        // with haloPaint.
        c.a(canvas, topLeft, topRight, haloPaint);
        c.a(canvas, topLeft, bottomLeft, haloPaint);
        c.a(canvas, topRight, bottomRight, haloPaint);
        c.a(canvas, bottomRight, bottomLeft, haloPaint);
    }
}
