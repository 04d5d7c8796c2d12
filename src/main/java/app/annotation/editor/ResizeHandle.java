/*
 * A circular handle drawn at a point, whose touch area is wider than the drawn circle so it is
 * easy to grab.
 */
package app.annotation.editor;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

public class ResizeHandle {

    public PointF center = new PointF();

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public int color;

    public void setColor(int color) {
        this.color = color;
    }

    public void setCenter(PointF center) {
        this.center = center;
    }

    public void setCenter(float x, float y) {
        this.center = new PointF(x, y);
    }

    /**
     * Compares squared distances to skip a square root: a touch offset by (30, 30) gives 1800,
     * above 42*42 = 1764, so it misses.
     */
    public boolean contains(PointF point) {
        float deltaX = center.x - point.x, deltaY = center.y - point.y;
        float r = 42.0f;
        return (deltaX * deltaX) + (deltaY * deltaY) <= r * r;
    }

    public void draw(Canvas canvas) {
        // draw inner circle
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        float r = 12F;
        canvas.drawCircle(center.x, center.y, r, paint);

        // The one paint object is reused, so its style is set on every call because the previous
        // draw leaves it as STROKE.
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        canvas.drawCircle(center.x, center.y, r, paint);
    }
}
