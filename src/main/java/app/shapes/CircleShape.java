/*
 * Circle set by an integer centre and radius; draw paints an optional shadow circle and then the
 * fill circle in the same place, which with the inherited paint clears a round area.
 */
package app.shapes;

import android.graphics.Canvas;

public class CircleShape extends BaseShape {
    public int centerX;
    public int centerY;
    public int radius;

    public CircleShape(int centerX, int centerY, int radius) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
    }

    @Override
    public void draw(Canvas canvas) {
        if (isShadowEnabled()) {
            // The shadow uses the same centre and radius with no offset, so it sits directly
            // beneath the fill.
            canvas.drawCircle((float) getCenterX(), (float) getCenterY(), (float) getRadius(), getShadowPaint());
        }
        canvas.drawCircle((float) getCenterX(), (float) getCenterY(), (float) getRadius(), getFillPaint());
    }

    public int getRadius() {
        return this.radius;
    }

    public int getCenterX() {
        return this.centerX;
    }

    public int getCenterY() {
        return this.centerY;
    }
}
