/*
 * Builds and strokes a closed rounded outline. buildPath fills the inherited path with an oval
 * inside the bounds when rotation is 0 or 180, and otherwise with four cubic curves through points
 * derived from the bounds' four corner points. drawShape strokes the inherited toPath result with
 * strokePaint, and drawQuad hands the four sides of a quad, as point pairs, to c.a with haloPaint.
 */
package app.draw.shape;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;

import app.annotation.editor.ShapeBounds;
import com.instabug.library.annotation.g.c;

public class CornerAnnotation extends RotatableShape {
    public CornerAnnotation(int color, float strokeWidth, int rotation) {
        super(color, strokeWidth, rotation);
    }

    private void drawOutline2(Canvas canvas, ShapeBounds bounds) {
        Path path = toPath(bounds);
        canvas.drawPath(path, strokePaint);
    }

    @Override
    public void buildPath(ShapeBounds bounds) {
        // The path field is reused across calls, so without the reset each rebuild would add
        // another outline on top of the old one.
        path.reset();

        // Only these two rotations use the bounds rectangle itself; every other value, 90 and 270
        // included, goes through the corner points.
        if (rotation == 0 || rotation == 180) path.addOval(bounds, Path.Direction.CW);
        else {
            // Midpoint of each side, with the quarter points between as bezier control points
            PointF leftMid = c.a(bounds.topLeftPoint, bounds.bottomLeftPoint);
            PointF pointA = c.a(bounds.topLeftPoint, leftMid);
            PointF pointB = c.a(bounds.bottomLeftPoint, leftMid);
            PointF bottomMid = c.a(bounds.bottomLeftPoint, bounds.bottomRightPoint);
            PointF pointC = c.a(bounds.bottomLeftPoint, bottomMid);
            PointF pointD = c.a(bounds.bottomRightPoint, bottomMid);
            PointF rightMid = c.a(bounds.bottomRightPoint, bounds.topRightPoint);
            PointF pointE = c.a(bounds.bottomRightPoint, rightMid);
            PointF pointF = c.a(bounds.topRightPoint, rightMid);
            PointF topMid = c.a(bounds.topRightPoint, bounds.topLeftPoint);
            PointF pointG = c.a(bounds.topRightPoint, topMid);
            PointF pointH = c.a(bounds.topLeftPoint, topMid);

            // The loop runs left, bottom, right, top and back to left, and each curve's two
            // control points are the ones derived from the corner it rounds, e.g. pointB and
            // pointC both come from bottomLeftPoint.
            path.moveTo(leftMid.x, leftMid.y);
            path.cubicTo(pointB.x, pointB.y, pointC.x, pointC.y, bottomMid.x, bottomMid.y);
            path.cubicTo(pointD.x, pointD.y, pointE.x, pointE.y, rightMid.x, rightMid.y);
            path.cubicTo(pointF.x, pointF.y, pointG.x, pointG.y, topMid.x, topMid.y);
            path.cubicTo(pointH.x, pointH.y, pointA.x, pointA.y, leftMid.x, leftMid.y);
            path.close();
        }
    }

    @Override
    public void drawQuad(Canvas canvas, PointF nw, PointF ne, PointF se, PointF sw) {
        c.a(canvas, nw, ne, haloPaint);
        c.a(canvas, nw, sw, haloPaint);
        c.a(canvas, ne, se, haloPaint);
        c.a(canvas, se, sw, haloPaint);
    }

    @Override
    public void drawShape(Canvas canvas, ShapeBounds bounds) {
        drawOutline2(canvas, bounds);
    }
}
