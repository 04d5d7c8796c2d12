/*
 * Rectangle set by an integer top-left corner, width and height, drawn with 15 px corner radii
 * through the static drawRoundRect helper; an optional shadow is drawn first with the same bounds,
 * then the fill paint.
 */
package app.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class RoundRectShape extends BaseShape {
    public int height;
    public int width;
    public int x;
    public int y;

    public RoundRectShape(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    @Override
    public void draw(Canvas canvas) {
        if (isShadowEnabled()) {
            // The zero offsets leave the shadow exactly beneath the fill rectangle.
            drawRoundRect(canvas, (float) (getX() + 0), (float) (getY() + 0), (float) ((getX() + getWidth()) + 0), (float) ((getY() + getHeight()) + 0), getShadowPaint());
        }
        drawRoundRect(canvas, (float) getX(), (float) getY(), (float) (getX() + getWidth()), (float) (getY() + getHeight()), this.fillPaint);
    }

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    /**
     * Takes edge coordinates rather than a size, so callers add width and height themselves; e.g.
     * x 10 and width 100 give left 10 and right 110.
     */
    public static void drawRoundRect(Canvas canvas, float left, float top, float right, float bottom, Paint paint) {
        canvas.drawRoundRect(new RectF(left, top, right, bottom), 15.0f, 15.0f, paint);
    }
}
