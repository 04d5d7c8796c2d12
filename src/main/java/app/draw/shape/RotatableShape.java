/*
 * Shapes whose rectangle may be turned by an angle. When the rotation is not 0, 90 or 180, toPath
 * and drawInto rotate the four rectangle corners about its centre into the ShapeBounds corner
 * fields. buildPath then traces those corners instead of the plain rectangle. The drag methods
 * move one corner, adjust its neighbours through the rotation angle and re-read the rectangle from
 * the stored path. hitTest, fitTo and drawHandles each choose between the rectangle and the corner
 * points with the same rotation check, and the one path field is shared across calls.
 */
package app.draw.shape;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import app.annotation.editor.ResizeHandle;
import app.annotation.editor.ShapeBounds;
import com.instabug.library.annotation.g.c;

/**
 * Base class for shapes that may be rotated around their center
 */
public class RotatableShape extends BaseShape {
    /**
     * Degrees, passed in as the constructor's orientation; 0, 90 and 180 count as unrotated, and
     * any other value, 270 included, counts as rotated.
     */
    public int rotation;
    /**
     * One Path per shape, reset by buildPath and returned by toPath, so a caller holding it sees
     * it change on the next build.
     */
    public Path path = new Path();

    public RotatableShape(int color, float strokeWidth, int orientation) {
        super(color, strokeWidth);
        this.rotation = orientation;
    }

    @Override
    public void drawInto(Canvas canvas, ShapeBounds target, ShapeBounds temp) {
       // Corner points are computed only for a rotated shape whose target is not flagged selected;
       // here the flag is set on temp, while toPath sets it on the bounds it receives.
       if (isRotated() && !target.selected) {
            temp.selected = true;

            final float centerX = target.centerX();
            final float centerY = target.centerY();

            PointF topLeft = new PointF(target.left, target.top);
            PointF topRight = new PointF(target.right, target.top);
            PointF bottomRight = new PointF(target.right, target.bottom);
            PointF bottomLeft = new PointF(target.left, target.bottom);

            // Each corner PointF is passed to c.a with the centre and the rotation, and these same
            // objects are stored next.
            c.a(centerX, centerY, rotation, topLeft);
            c.a(centerX, centerY, rotation, topRight);
            c.a(centerX, centerY, rotation, bottomRight);
            c.a(centerX, centerY, rotation, bottomLeft);

            // Stored crosswise: bottomLeftPoint gets the top-right corner and topRightPoint gets
            // the bottom-left, with the effect that buildPath's order topLeft, bottomLeft,
            // bottomRight, topRight visits the corners in turn around the quad.
            temp.topLeftPoint.set(topLeft);
            temp.bottomLeftPoint.set(topRight);
            temp.bottomRightPoint.set(bottomRight);
            temp.topRightPoint.set(bottomLeft);
        }
        // Drawing goes through drawShape and toPath with target, which may fill target's own
        // corner points if target is not yet flagged.
        drawShape(canvas, target);
    }

    public final void drawOutline(Canvas canvas, ShapeBounds tempBounds) {
        // For a rotated shape the path returned is the quad, otherwise the rectangle; it is the
        // shared field.
        Path outlinePath = toPath(tempBounds);
        canvas.drawPath(outlinePath, strokePaint);
    }

    /**
     * Each public drag method does nothing unless the shape is rotated. Afterwards the bounds
     * rectangle is re-read from path, which reflects the corners only as of the last buildPath.
     */
    public void dragBottomRight(float x, float y, ShapeBounds bounds) {
        if (isRotated()) {
            dragBottomRightCorner(x, y, bounds, true);
            setBoundsFromPath(bounds);
        }
    }

    /**
     * Drags the bottom-left corner, which is held in topRightPoint.
     */
    public void dragBottomLeft(float x, float y, ShapeBounds bounds) {
        if (isRotated()) {
            dragBottomLeftCorner(x, y, bounds, true);
            setBoundsFromPath(bounds);

        }
    }

    public final boolean isRotated() {
        // Examples: 45 gives true and 90 gives false, while 360 or -90 also give true, since only
        // these three exact values are excluded.
        return rotation != 0 && rotation != 180 && rotation != 90;
    }

    /**
     * Drags the top-right corner, which is held in bottomLeftPoint.
     */
    public void dragTopRight(float x, float y, ShapeBounds bounds) {
        if (isRotated()) {
            dragTopRightCorner(x, y, bounds, true);
            setBoundsFromPath(bounds);
        }
    }

    /**
     * Sets bottomRightPoint, then updates its two neighbours in buildPath order, bottomLeftPoint
     * and topRightPoint. Each update is a c.a call with an angle taken from c.a over three corners
     * and a base of rotation, or rotation plus 90, 180 or 270, chosen by which side of the
     * neighbour the moved corner lies on.
     */
    public final void dragBottomRightCorner(float x, float y, ShapeBounds bounds, boolean fixSiblings) {
        /*
         * move the corner, then adjust the angle of the adjacent corners
         */
        bounds.bottomRightPoint.set(x, y);

        float newAngle = (float) c.a(bounds.topLeftPoint, bounds.bottomLeftPoint, bounds.bottomRightPoint);
        // When the moved corner matches the neighbour on both axes, neither branch runs and that
        // neighbour is left as it was.
        if ((bounds.bottomRightPoint.y > bounds.bottomLeftPoint.y) ||
                (bounds.bottomRightPoint.x < bounds.bottomLeftPoint.x)){
            c.a(newAngle, rotation + 270, bounds.bottomRightPoint, bounds.bottomLeftPoint);
        } else if ((bounds.bottomRightPoint.y < bounds.bottomLeftPoint.y) ||
                (bounds.bottomRightPoint.x > bounds.bottomLeftPoint.x)){
            c.a(newAngle, rotation + 90, bounds.bottomRightPoint, bounds.bottomLeftPoint);
        }

        newAngle = (float) c.a(bounds.topLeftPoint, bounds.topRightPoint, bounds.bottomRightPoint);
        if (bounds.bottomRightPoint.x > bounds.topRightPoint.x ||
                bounds.bottomRightPoint.y > bounds.topRightPoint.y) {
            c.a(newAngle, rotation + 180, bounds.bottomRightPoint, bounds.topRightPoint);
        } else if (bounds.bottomRightPoint.x < bounds.topRightPoint.x ||
                bounds.bottomRightPoint.y < bounds.topRightPoint.y){
            c.a(newAngle, rotation, bounds.bottomRightPoint, bounds.topRightPoint);
        }

        // Re-runs the opposite corner at its current spot with fixSiblings false, so that corner's
        // neighbours are reworked too and the recursion stops after one level.
        if (fixSiblings) {
            dragTopLeftCorner(bounds.topLeftPoint.x, bounds.topLeftPoint.y, bounds, false);

        }
    }

    /**
     * With the crosswise storage the bottom-left corner lives in topRightPoint. Its neighbours are
     * topLeftPoint and bottomRightPoint, and its opposite, re-run below, is bottomLeftPoint.
     */
    public final void dragBottomLeftCorner(float x, float y, ShapeBounds bounds, boolean fixSiblings) {
        /*
         * move the corner, then adjust the angle of the adjacent corners
         */
        bounds.topRightPoint.set(x, y);

        float newAngle = (float) c.a(bounds.bottomLeftPoint, bounds.topLeftPoint, bounds.topRightPoint);
        if ((bounds.topRightPoint.y > bounds.topLeftPoint.y) ||
                (bounds.topRightPoint.x < bounds.topLeftPoint.x)){
            c.a(newAngle, rotation + 270, bounds.topRightPoint, bounds.topLeftPoint);
        } else if ((bounds.topRightPoint.y < bounds.topLeftPoint.y) ||
                (bounds.topRightPoint.x > bounds.topLeftPoint.x)){
            c.a(newAngle, rotation + 90, bounds.topRightPoint, bounds.topLeftPoint);
        }

        newAngle = (float) c.a(bounds.bottomLeftPoint, bounds.bottomRightPoint, bounds.topRightPoint);
        if (bounds.topRightPoint.x < bounds.bottomRightPoint.x ||
                bounds.topRightPoint.y < bounds.bottomRightPoint.y) {
            c.a(newAngle, rotation, bounds.topRightPoint, bounds.bottomRightPoint);
        } else  if (bounds.topRightPoint.x > bounds.bottomRightPoint.x ||
                bounds.topRightPoint.y > bounds.bottomRightPoint.y){
            c.a(newAngle, rotation + 180, bounds.topRightPoint, bounds.bottomRightPoint);
        }

        if (fixSiblings) {
            dragTopRightCorner(bounds.bottomLeftPoint.x, bounds.bottomLeftPoint.y, bounds, false);
        }
    }

    /**
     * The top-right corner lives in bottomLeftPoint. Its neighbours are topLeftPoint and
     * bottomRightPoint, and its opposite, re-run below, is the corner held in topRightPoint.
     */
    public final void dragTopRightCorner(float x, float y, ShapeBounds bounds, boolean fixSiblings) {
        /*
         * move the corner, then adjust the angle of the adjacent corners
         */
        bounds.bottomLeftPoint.set(x, y);

        float newAngle = (float) c.a(bounds.topRightPoint, bounds.topLeftPoint, bounds.bottomLeftPoint);
        if ((bounds.bottomLeftPoint.y > bounds.topLeftPoint.y) ||
                (bounds.bottomLeftPoint.x > bounds.topLeftPoint.x)){
            c.a(newAngle, rotation + 180, bounds.bottomLeftPoint, bounds.topLeftPoint);
        } else if ((bounds.bottomLeftPoint.y < bounds.topLeftPoint.y) ||
                (bounds.bottomLeftPoint.x < bounds.topLeftPoint.x)){
            c.a(newAngle, rotation, bounds.bottomLeftPoint, bounds.topLeftPoint);
        }

        newAngle = (float) c.a(bounds.topRightPoint, bounds.bottomRightPoint, bounds.bottomLeftPoint);
        if (bounds.bottomLeftPoint.y < bounds.bottomRightPoint.y ||
                bounds.bottomLeftPoint.x > bounds.bottomRightPoint.x) {
            c.a(newAngle, rotation + 90, bounds.bottomLeftPoint, bounds.bottomRightPoint);
        } else if (bounds.bottomLeftPoint.y > bounds.bottomRightPoint.y ||
                bounds.bottomLeftPoint.x < bounds.bottomRightPoint.x){
            c.a(newAngle, rotation + 270, bounds.bottomLeftPoint, bounds.bottomRightPoint);
        }

        if (fixSiblings) {
            dragBottomLeftCorner(bounds.topRightPoint.x, bounds.topRightPoint.y, bounds, false);
        }
    }

    /**
     * Sets context to the axis-aligned box around path, so buildPath must have run on the current
     * corners for the result to match them.
     */
    public final void setBoundsFromPath(ShapeBounds context) {
        RectF rect = new RectF();
        path.computeBounds(rect, true);
        context.set(rect);
    }

    public void buildPath(ShapeBounds bounds) {
        // Reset first, so repeated calls leave one outline rather than several stacked ones.
        path.reset();

        if (!isRotated()) {
            // Unrotated: the rectangle itself, traced clockwise.
            path.addRect(bounds, Path.Direction.CW);
        } else {
            // Rotated: a closed quad through the four corner fields in this order, using whatever
            // drawInto, toPath, translateBy or a drag last left in them.
            path.moveTo(bounds.topLeftPoint.x, bounds.topLeftPoint.y);
            path.lineTo(bounds.bottomLeftPoint.x, bounds.bottomLeftPoint.y);
            path.lineTo(bounds.bottomRightPoint.x, bounds.bottomRightPoint.y);
            path.lineTo(bounds.topRightPoint.x, bounds.topRightPoint.y);
            path.close();
        }
    }


    @Override
    public void drawQuad(Canvas canvas, PointF topLeft, PointF topRight, PointF bottomRight, PointF bottomLeft) {
    }

    public void drawShape(Canvas canvas, ShapeBounds tempBounds) {
        drawOutline(canvas, tempBounds);
    }

    @Override
    public boolean hitTest(PointF p, ShapeBounds bounds) {
        // The unrotated hit area is a band 50 px on either side of the edges. A 100..300 square
        // gives an outer rect of 50..350 and an inner one of 150..250, so (140, 200) hits and
        // (200, 200) misses. Below 100 px wide or high the inner rect turns inside out and
        // RectF.contains treats it as empty, so the whole outer rect hits.
        if (!isRotated()) {
            RectF rff = new RectF(bounds);
            rff.inset(50, 50);
            RectF rf = new RectF(bounds);
            rf.inset(-50, -50);
            return rf.contains(p.x, p.y) && !rff.contains(p.x, p.y);
        } else {
            RectF rff = new RectF(p.x - 50, p.y - 50, p.x + 50, p.y + 50);

            // Rotated: true if any point c.a gives for path, as last built, lies in the 100x100
            // box around the touch; bounds is not used.
            for (PointF p1 : c.a(path)) {
                if (rff.contains(p1.x, p1.y)) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void fitTo(ShapeBounds tempBounds, ShapeBounds bounds, boolean translating) {
        // A rotated shape takes tempBounds only while translating; a resize leaves bounds as they
        // are.
        if (!isRotated() || translating) {
            bounds.copyFrom(tempBounds);
        }
    }

    @Override
    public void drawHandles(Canvas canvas, ShapeBounds tempBounds, ResizeHandle[] handles) {
        if (!isRotated()) {
            // Unrotated handles go to the rectangle corners clockwise from top-left: 0 top-left, 1
            // top-right, 2 bottom-right, 3 bottom-left.
            handles[0].setCenter(tempBounds.left, tempBounds.top);
            handles[1].setCenter(tempBounds.right, tempBounds.top);
            handles[2].setCenter(tempBounds.right, tempBounds.bottom);
            handles[3].setCenter(tempBounds.left, tempBounds.bottom);
        } else {
            // Rotated handles follow the corner fields in buildPath order, so with the crosswise
            // storage handle 1 still sits on the top-right corner and handle 3 on the bottom-left.
            handles[0].setCenter(tempBounds.topLeftPoint.x, tempBounds.topLeftPoint.y);
            handles[1].setCenter(tempBounds.bottomLeftPoint.x, tempBounds.bottomLeftPoint.y);
            handles[2].setCenter(tempBounds.bottomRightPoint.x, tempBounds.bottomRightPoint.y);
            handles[3].setCenter(tempBounds.topRightPoint.x, tempBounds.topRightPoint.y);
        }

        final int color = strokePaint.getColor();
        // Every handle in the array is colored and drawn, but only the first four are placed, so
        // the array must hold at least four.
        for (int i = 0; i < handles.length; i++) {
            handles[i].setColor(color);
            handles[i].draw(canvas);
        }
    }

    @Override
    public void translateBy(ShapeBounds tempBounds, ShapeBounds bounds, int dx, int dy) {
        // Shifts both forms of the bounds, the corner points and the edges, so either branch of
        // the rotation check sees the move. For example dx 10, dy -5 moves left 100 to 110 and top
        // 40 to 35; bounds itself is only read.
        tempBounds.topLeftPoint.set(bounds.topLeftPoint.x + dx, bounds.topLeftPoint.y + dy);
        tempBounds.bottomLeftPoint.set(bounds.bottomLeftPoint.x + dx, bounds.bottomLeftPoint.y + dy);
        tempBounds.bottomRightPoint.set(bounds.bottomRightPoint.x + dx, bounds.bottomRightPoint.y + dy);
        tempBounds.topRightPoint.set(bounds.topRightPoint.x + dx, bounds.topRightPoint.y + dy);


        tempBounds.left = bounds.left + dx;
        tempBounds.top = bounds.top + dy;
        tempBounds.right = bounds.right + dx;
        tempBounds.bottom = bounds.bottom + dy;
    }

    /**
     * Drags the top-left corner, held in topLeftPoint.
     */
    public void dragTopLeft(float x, float y, ShapeBounds bounds) {
        if (isRotated()) {
            dragTopLeftCorner(x, y, bounds, true);
            setBoundsFromPath(bounds);
        }
    }

    /**
     * Neighbours are bottomLeftPoint and topRightPoint; the opposite corner, bottomRightPoint, is
     * re-run when fixSiblings is true.
     */
    public final void dragTopLeftCorner(float x, float y, ShapeBounds bounds, boolean fixSiblings) {
        /*
         * move the corner, then adjust the angle of the adjacent corners
         */
        bounds.topLeftPoint.set(x, y);

        float newAngle = (float) c.a(bounds.bottomRightPoint, bounds.bottomLeftPoint, bounds.topLeftPoint);
        if ((bounds.topLeftPoint.y < bounds.bottomLeftPoint.y) ||
                (bounds.topLeftPoint.x < bounds.bottomLeftPoint.x)){
            c.a(newAngle, rotation, bounds.topLeftPoint, bounds.bottomLeftPoint);
        } else if ((bounds.topLeftPoint.y > bounds.bottomLeftPoint.y) ||
                (bounds.topLeftPoint.x > bounds.bottomLeftPoint.x)){
            c.a(newAngle, rotation + 180, bounds.topLeftPoint, bounds.bottomLeftPoint);
        }

        newAngle = (float) c.a(bounds.bottomRightPoint, bounds.topRightPoint, bounds.topLeftPoint);
        if ((bounds.topLeftPoint.y < bounds.topRightPoint.y) ||
                (bounds.topLeftPoint.x > bounds.topRightPoint.x)){
            c.a(newAngle, rotation + 90, bounds.topLeftPoint, bounds.topRightPoint);
        } else if ((bounds.topLeftPoint.y > bounds.topRightPoint.y) ||
                (bounds.topLeftPoint.x < bounds.topRightPoint.x)){
            c.a(newAngle, rotation + 270, bounds.topLeftPoint, bounds.topRightPoint);
        }

        if (fixSiblings) {
            dragBottomRightCorner(bounds.bottomRightPoint.x, bounds.bottomRightPoint.y, bounds, false);
        }
    }

    @Override
    public Path toPath(ShapeBounds bounds) {
        // Rotated corners are computed once per bounds: setting selected stops later calls from
        // redoing it until something clears the flag, so corners moved by a drag are kept.
        if (isRotated() && !bounds.selected) {
            bounds.selected = true;

            final float centerX = bounds.centerX();
            final float centerY = bounds.centerY();

            PointF topLeft = new PointF(bounds.left, bounds.top);
            PointF topRight = new PointF(bounds.right, bounds.top);
            PointF bottomRight = new PointF(bounds.right, bounds.bottom);
            PointF bottomLeft = new PointF(bounds.left, bounds.bottom);

            c.a(centerX, centerY, rotation, topLeft);
            c.a(centerX, centerY, rotation, topRight);
            c.a(centerX, centerY, rotation, bottomRight);
            c.a(centerX, centerY, rotation, bottomLeft);

            bounds.topLeftPoint.set(topLeft);
            // Same crosswise storage as in drawInto.
            bounds.bottomLeftPoint.set(topRight);
            bounds.bottomRightPoint.set(bottomRight);
            bounds.topRightPoint.set(bottomLeft);
        }
        buildPath(bounds);
        // The shared field is returned, not a copy.
        return path;
    }
}
