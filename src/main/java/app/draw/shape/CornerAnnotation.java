package app.draw.shape;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;

import app.annotation.editor.ShapeBounds;
import app.library.annotation.editor.util.GeometryUtils;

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
        path.reset();

        // At 0 or 180 degrees the shape is a plain oval in the bounds. Other rotations use the
        // bezier loop below through the bounds corners.
        if (rotation == 0 || rotation == 180) path.addOval(bounds, Path.Direction.CW);
        else {
            // Midpoint of each side, with the quarter points between as bezier control points
            PointF leftMid = GeometryUtils.midpoint(bounds.topLeft, bounds.bottomLeft);
            // Each side's midpoint is an anchor, and the quarter points on both sides of a corner
            // act as control points. This pulls each curve toward that corner.
            PointF pointA = GeometryUtils.midpoint(bounds.topLeft, leftMid);
            PointF pointB = GeometryUtils.midpoint(bounds.bottomLeft, leftMid);
            PointF bottomMid = GeometryUtils.midpoint(bounds.bottomLeft, bounds.bottomRight);
            PointF pointC = GeometryUtils.midpoint(bounds.bottomLeft, bottomMid);
            PointF pointD = GeometryUtils.midpoint(bounds.bottomRight, bottomMid);
            PointF rightMid = GeometryUtils.midpoint(bounds.bottomRight, bounds.topRight);
            PointF pointE = GeometryUtils.midpoint(bounds.bottomRight, rightMid);
            PointF pointF = GeometryUtils.midpoint(bounds.topRight, rightMid);
            PointF topMid = GeometryUtils.midpoint(bounds.topRight, bounds.topLeft);
            PointF pointG = GeometryUtils.midpoint(bounds.topRight, topMid);
            PointF pointH = GeometryUtils.midpoint(bounds.topLeft, topMid);

            path.moveTo(leftMid.x, leftMid.y);
            // The curves run left, bottom, right, top and back to left, which closes the loop at
            // leftMid.
            path.cubicTo(pointB.x, pointB.y, pointC.x, pointC.y, bottomMid.x, bottomMid.y);
            path.cubicTo(pointD.x, pointD.y, pointE.x, pointE.y, rightMid.x, rightMid.y);
            path.cubicTo(pointF.x, pointF.y, pointG.x, pointG.y, topMid.x, topMid.y);
            path.cubicTo(pointH.x, pointH.y, pointA.x, pointA.y, leftMid.x, leftMid.y);
            path.close();
        }
    }

    @Override
    public void drawQuad(Canvas canvas, PointF nw, PointF ne, PointF se, PointF sw) {
        GeometryUtils.drawLine(canvas, nw, ne, haloPaint);
        GeometryUtils.drawLine(canvas, nw, sw, haloPaint);
        GeometryUtils.drawLine(canvas, ne, se, haloPaint);
        GeometryUtils.drawLine(canvas, se, sw, haloPaint);
    }

    @Override
    public void drawShape(Canvas canvas, ShapeBounds bounds) {
        drawOutline2(canvas, bounds);
    }
}
