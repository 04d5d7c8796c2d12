/*
 * Draws a partly traced L-shaped stroke: a vertical line down the left side from top, a
 * quarter-circle corner at the bottom-left, then a horizontal line rightwards toward left.
 * progress is a fraction of the whole path; draw measures the three segment lengths, turns each
 * into a share of that fraction and adds only the parts progress has reached. The inherited paint
 * uses CLEAR mode, so the stroke erases what lies beneath it.
 */
package app.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public class ArcPathShape extends BaseShape {
    public Path path;
    /**
     * Fraction of the total path length to draw, so 0.5 draws half of it.
     */
    public float progress = 0.0f;
    public float strokeWidth = 20.0f;
    // Evaluated with the default stroke width, then recomputed in the constructor
    public float arcRadius = strokeWidth / 2 * 4;
    /**
     * y where the vertical line starts; left is the x, before the half-stroke offset, where the
     * horizontal line ends.
     */
    public float top = 0;

    public float left = 0;

    /**
     * Offsets shift every point of the path.
     */
    public float offsetX;
    public float offsetY;
    public float size;
    public float spanWidth;

    public ArcPathShape(float strokeWidth, int offsetX, int offsetY, int windowWidth, int diameter, int left, int top, float progress) {
        super();
        this.strokeWidth = strokeWidth;
        this.arcRadius = strokeWidth / 2 * 4;

        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.spanWidth = windowWidth;
        this.size = diameter;
        this.progress = progress;
        this.top = top;
        this.left = left;
    }

    @Override
    public void draw(Canvas canvas) {

        Paint fillPaint = getFillPaint();
        fillPaint.setStrokeWidth(strokeWidth);
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);

        path = new Path();

        final float offsetValue = strokeWidth / 2;
        final float endY1 = top;
        final float startX1 = offsetValue;
        final float startY1 = size - arcRadius;
        final float startY2 = size - offsetValue;
        final float endY2 = size - offsetValue;

        final float startX2 = arcRadius + offsetValue;
        final float endX2 = left + offsetValue;

        // Each segment's share of progress is its length over sum. E.g. stroke 20, size 200, top
        // 0, left 300: length1 160, length2 about 125.7, length3 260, so the vertical line covers
        // progress up to about 0.29 and the corner up to about 0.52.
        final float length1 = startY1 - endY1;
        final float length2 = strokeWidth * 4 * 2 * 3.1415927f / 4;
        final float length3 = endX2 - startX2;
        final float sum = length1 + length2 + length3;
        final float percentPerPx = 100 / sum;
        final float popupLength1Percent = percentPerPx * length1 / 100;
        final float popupLength2Percent = percentPerPx * length2 / 100;
        float endY = startY1;
        float endX = endX2;
        float angleFrom = 90;
        float sweep = 90;
        if (progress <= popupLength1Percent) {
            // Progress converts straight to pixels below top; with the numbers above, 0.2 ends the
            // line about 109 px down.
            endY = sum * progress + endY1;
        } else if (progress <= popupLength1Percent + popupLength2Percent) {
            // angleFrom moves from 180 (the left point) toward 90 (the bottom) as progress crosses
            // the corner share, and the sweep always ends at 180, so the arc grows from where the
            // vertical line stops.
            angleFrom = 180 - 90 / popupLength2Percent * (progress - popupLength1Percent);
            sweep = 180 - angleFrom;
        } else if (progress > popupLength1Percent + popupLength2Percent) {
            final float progressPxLength = sum * progress;
            // Pixels left over beyond length1 plus length2 extend the horizontal line from its
            // start.
            endX = startX2 + (progressPxLength - length1 - length2);
        }

        // The vertical line is always added, at full length once progress passes its share, since
        // endY then keeps its default.
        path.moveTo(offsetX + offsetValue, offsetY + endY1);
        path.lineTo(offsetX + startX1, offsetY + endY);

        RectF arcFrame = new RectF();
        // The box is 2 * arcRadius square with its left and bottom edges on the stroke centre
        // lines, so the corner meets both straight segments.
        arcFrame.set(offsetX + offsetValue,
                offsetY + (size - 2 * arcRadius),
                offsetX + offsetValue + 2 * arcRadius,
                offsetY + (size - strokeWidth / 2));
        if (this.progress > popupLength1Percent) {
            path.addArc(arcFrame, angleFrom, sweep);
        }

        if (this.progress > popupLength1Percent + popupLength2Percent) {
            path.moveTo(offsetX + startX2, offsetY + startY2);
            path.lineTo(offsetX + endX, offsetY + endY2);
        }

        canvas.drawPath(path, getFillPaint());

    }
}
