/*
 * Models a straight line or arrow between two mutable endpoints. updateBounds derives the
 * selection bounds from start and end and tags which edge each endpoint sits on, and drawInto
 * reads those tags to move the endpoints onto the edges of moved or resized bounds before stroking
 * toPath. moveStart and moveEnd change one endpoint and refresh the bounds, placeEndpoints
 * rebuilds both from the bounds and rotation, and hitTest checks a polygon around the segment.
 */
package app.draw.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;

import app.annotation.editor.ResizeHandle;
import app.annotation.editor.ShapeBounds;
import com.instabug.library.annotation.g.c;

public class LineAnnotation extends BaseShape {

    /**
     * Changed in place by drawInto, moveStart and moveEnd; drawHandles centres the first two
     * handles on them.
     */
    public PointF start, end;

    /**
     * Stroke paint for the line; its color also tints the handles.
     */
    public final Paint paint;

    /**
     * Only the exact string "arrow" adds a head; null or any other value draws a plain line.
     */
    public String type;

    public float rotation;

    public LineAnnotation(PointF start, PointF end, int color, float strokeWidth) {
        super(color, strokeWidth);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        this.start = start;
        this.end = end;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public Path toPath(ShapeBounds bounds) {
        Path path = new Path();

        // Endpoints for path
        PointF endPoint1, endPoint2;

        float angleBetween = c.a(end.x, end.y, start.x, start.y);

        endPoint1 = c.a(60, angleBetween + 225, end);
        endPoint2 = c.a(60, angleBetween + 135, end);

        path.moveTo(start.x, start.y);
        // The +1 offset keeps the shaft a non-empty segment even when start equals end.
        path.lineTo(end.x + 1, end.y + 1);

        // Draw the arrow head
        if ("arrow".equals(type)) {
            // The head starts a new subpath with moveTo, so it is not joined to the shaft's offset
            // end.
            path.moveTo(endPoint1.x, endPoint1.y);
            path.lineTo(end.x, end.y);
            path.lineTo(endPoint2.x, endPoint2.y);
        }

        return path;
    }

    @Override
    public void drawInto(Canvas canvas, ShapeBounds bounds, ShapeBounds selectionBounds) {
        // Start follows the current edge tags and end follows the saved ones. For example, start
        // (10, 50) and end (90, 20) tag start LEFT/BOTTOM and end RIGHT/TOP, so widening the
        // bounds to right 120 moves end.x to 120. An axis with no tag leaves that coordinate
        // unchanged.
        if (bounds.horizontalEdge == ShapeBounds.HorizontalEdge.RIGHT) start.x = bounds.right;
        else if (bounds.horizontalEdge == ShapeBounds.HorizontalEdge.LEFT) start.x = bounds.left;
        if (bounds.verticalEdge == ShapeBounds.VerticalEdge.TOP) start.y = bounds.top;
        else if (bounds.verticalEdge == ShapeBounds.VerticalEdge.BOTTOM) start.y = bounds.bottom;
        if (bounds.savedHorizontalEdge == ShapeBounds.HorizontalEdge.RIGHT) end.x = bounds.right;
        else if (bounds.savedHorizontalEdge == ShapeBounds.HorizontalEdge.LEFT) end.x = bounds.left;
        if (bounds.savedVerticalEdge == ShapeBounds.VerticalEdge.TOP) end.y = bounds.top;
        else if (bounds.savedVerticalEdge == ShapeBounds.VerticalEdge.BOTTOM) end.y = bounds.bottom;
        canvas.drawPath(toPath(bounds), this.paint);
    }

    @Override
    public void drawQuad(Canvas canvas, PointF ne, PointF nw, PointF sw, PointF se) {

    }

    @Override
    public boolean hitTest(PointF point, ShapeBounds selectionBounds) {
        // Also refreshes selectionBounds as a side effect.
        updateBounds(selectionBounds);
        PointF e, f, g, h;
        float angleBetween = c.a(end.x, end.y, start.x, start.y);
        e = c.a(60,angleBetween + 90,start);
        f = c.a(60,angleBetween + 270,start);
        g = c.a(60,angleBetween + 270,end);
        h = c.a(60,angleBetween + 90,end);

        // The four points around start and end form a closed band along the line. Region.setPath
        // needs a clip region, so the band's own bounds serve as one.
        Region region = new Region();
        RectF clip = new RectF();
        Path path = new Path();
        path.moveTo(e.x, e.y);
        path.lineTo(f.x, f.y);
        path.lineTo(g.x, g.y);
        path.lineTo(h.x, h.y);
        path.close();
        path.computeBounds(clip, true);
        region.setPath(path, new Region((int) clip.left, (int) clip.top, (int) clip.right, (int) clip.bottom));

        return region.contains((int) point.x, (int) point.y);
    }

    @Override
    public void translateBy(ShapeBounds curBounds, ShapeBounds bounds, int x, int y) {
        curBounds.left = bounds.left + x;
        curBounds.top = bounds.top + y;
        curBounds.right = bounds.right + x;
        curBounds.bottom = bounds.bottom + y;
    }

    @Override
    public void fitTo(ShapeBounds bounds, ShapeBounds selectionBounds, boolean preserveAspectRatio) {
        selectionBounds.copyFrom(bounds);
    }

    public void moveStart(float x, float y, ShapeBounds selectionBounds) {
        start.set(x, y);
        updateBounds(selectionBounds);
    }

    /** Sets the bounds around start and end and records which edge each endpoint lies on. */
    public final void updateBounds(ShapeBounds selectionBounds) {
        // Equal coordinates fall to the else branches, so a vertical line takes start as the right
        // edge and a horizontal line takes start as the bottom edge.
        if (start.x < end.x) {
            selectionBounds.left = start.x;
            selectionBounds.right = end.x;
            selectionBounds.horizontalEdge = ShapeBounds.HorizontalEdge.LEFT;
            selectionBounds.savedHorizontalEdge = ShapeBounds.HorizontalEdge.RIGHT;
        } else {
            selectionBounds.right = start.x;
            selectionBounds.left = end.x;
            selectionBounds.horizontalEdge = ShapeBounds.HorizontalEdge.RIGHT;
            selectionBounds.savedHorizontalEdge = ShapeBounds.HorizontalEdge.LEFT;
        }
        if (start.y < end.y) {
            selectionBounds.top = start.y;
            selectionBounds.bottom = end.y;
            selectionBounds.verticalEdge = ShapeBounds.VerticalEdge.TOP;
            selectionBounds.savedVerticalEdge = ShapeBounds.VerticalEdge.BOTTOM;
        } else {
            selectionBounds.bottom = start.y;
            selectionBounds.top = end.y;
            selectionBounds.verticalEdge = ShapeBounds.VerticalEdge.BOTTOM;
            selectionBounds.savedVerticalEdge = ShapeBounds.VerticalEdge.TOP;
        }
    }

    public void placeEndpoints(ShapeBounds selectionBounds) {
        // Lays a horizontal segment through the centre as long as the larger side, then passes
        // each point with the centre and rotation to c.a. For example, bounds of 100x40 centred at
        // (50, 20) give (0, 20) and (100, 20). New PointF objects replace start and end, and the
        // edge tags are not refreshed here.
        float maxSize = Math.max(selectionBounds.width(), selectionBounds.height());
        PointF endPoint1 = new PointF(selectionBounds.centerX() - maxSize/2, selectionBounds.centerY());
        PointF endPoint2 = new PointF(selectionBounds.centerX() + maxSize/2, selectionBounds.centerY());
        c.a(selectionBounds.centerX(), selectionBounds.centerY(), rotation, endPoint1);
        this.start = endPoint1;
        c.a(selectionBounds.centerX(), selectionBounds.centerY(), rotation, endPoint2);
        this.end = endPoint2;
    }

    public void moveEnd(float x, float y, ShapeBounds selectionBounds) {
        end.set(x, y);
        updateBounds(selectionBounds);
    }

    @Override
    public void drawHandles(Canvas canvas, ShapeBounds bounds, ResizeHandle[] resizeHandles) {
        // Only handles 0 and 1 are used, for start and end, so the array needs at least two
        // entries.
        int paintColor = this.paint.getColor();
        resizeHandles[0].setCenter(start);
        resizeHandles[1].setCenter(end);
        for (int i = 0; i < 2; i++) {
            resizeHandles[i].setColor(paintColor);
            resizeHandles[i].draw(canvas);
        }
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }
}
