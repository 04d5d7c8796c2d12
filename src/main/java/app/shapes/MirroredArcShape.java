/*
 * Draws the mirror of the arc path shape: a horizontal line along the bottom toward the right
 * edge, a quarter-circle corner at the bottom-right, then a vertical line up to top. progress is a
 * fraction of the whole path; draw splits it across the three segment lengths and adds only the
 * parts it has reached, using the inherited CLEAR paint so the stroke erases what is beneath it.
 */
package app.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public class MirroredArcShape extends BaseShape {
    public Path path;
    public float strokeWidth = 20.0f;

    public float progress = 0.0f;
    public float top = 0;
    public float left = 0;
    /**
     * Four stroke widths, set in the constructor; used for segment end points and the corner's
     * length share, while the arc box is sized on its own in draw.
     */
    public float arcRadius;

    public float offsetX;
    public float offsetY;
    public float size;
    public float spanWidth;

    public MirroredArcShape(float squareSize, int offsetX, int offsetY, int windowWidth, int diameter, int left, int top, float progress) {
        super();
        this.strokeWidth = squareSize;
        this.arcRadius = 4 * strokeWidth;

        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.spanWidth = windowWidth;
        this.size = diameter;
        this.progress = progress;
        this.top = top;
        // left arrives as a distance in from the right edge and becomes the x where the horizontal
        // line starts; e.g. window 400, left 50 and stroke 20 give 340.
        this.left = this.spanWidth - (float) left - strokeWidth / 2;
    }

    @Override
    public void draw(Canvas canvas) {

        Paint fillPaint = getFillPaint();
        fillPaint.setStrokeWidth(strokeWidth);
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);

        path = new Path();

        final float startX1 = left;
        final float startY1 = size - strokeWidth / 2;

        final float endX1 = spanWidth - arcRadius + strokeWidth * 1.8f;
        final float endY1 = size - strokeWidth / 2;

        final float startX2 = spanWidth - strokeWidth / 2;
        final float startY2 = size - arcRadius + strokeWidth * 1.8f;
        final float endX2 = spanWidth - strokeWidth / 2;
        final float endY2 = top;

        // Shares are length over sum. With the numbers above, size 200 and top 0: length1 16,
        // length2 about 125.7, length3 156, so the corner begins near 0.054 and the vertical line
        // near 0.476.
        final float length1 = endX1 - startX1;
        final float length2 = arcRadius * 2 * 3.1415927f / 4;
        final float length3 = startY2 - endY2;
        final float sum = length1 + length2 + length3;
        final float percentPerPx = 100 / sum;
        final float popupLength1Percent = percentPerPx * length1 / 100;
        final float popupLength2Percent = percentPerPx * length2 / 100;
        float endX = endX1;
        float endY = top;
        float angleFrom = 0;
        float sweep = 90;
        if (progress <= popupLength1Percent) {
            endX = sum * progress + startX1;
            angleFrom = 0;
            sweep = 90;
        } else if (progress <= popupLength1Percent + popupLength2Percent) {
            // angleFrom falls from 90 (bottom) to 0 (right) while the sweep keeps the arc ending
            // at 90, so the corner grows from where the bottom line stops.
            angleFrom = 90 - 90 / popupLength2Percent * (progress - popupLength1Percent);
            sweep = 90 - angleFrom;
        } else if (progress > popupLength1Percent + popupLength2Percent) {
            final float progressPxLength = sum * progress;
            // The vertical line rises from startY2 by the pixels left past the corner; e.g.
            // progress 0.8 gives about 238 px, 96.5 beyond the corner, so endY is about 59.5.
            endY = startY2 - (progressPxLength - length1 - length2);
        }

        path.moveTo(offsetX + startX1, offsetY + startY1);
        path.lineTo(offsetX + endX, offsetY + endY1);
        RectF arcFrame = new RectF();
        // The box's right and bottom edges sit on the stroke centre lines, its left and top edges
        // four stroke widths in from spanWidth and size.
        arcFrame.set(offsetX + spanWidth - strokeWidth / 2 * 4 * 2,
                offsetY + size - strokeWidth / 2 * 4 * 2,
                offsetX + spanWidth - strokeWidth / 2,
                offsetY + size - strokeWidth / 2);
        if (this.progress > popupLength1Percent) {
            path.addArc(arcFrame, angleFrom, sweep);
        }
        if (this.progress > popupLength1Percent + popupLength2Percent) {
            path.moveTo(offsetX + startX2, offsetY + startY2);
            path.lineTo(offsetX + endX2, offsetY + endY);
        }

        canvas.drawPath(path, getFillPaint());

    }
}
