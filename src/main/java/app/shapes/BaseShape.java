/*
 * Base for the drawable shapes: holds a fill paint and a shadow paint and leaves draw to
 * subclasses. The fill paint uses PorterDuff CLEAR, so shapes drawn with it erase the canvas
 * pixels beneath them instead of painting colour.
 */
package app.shapes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public abstract class BaseShape {
    public int backgroundColor = Color.argb(0, 0, 0, 0);
    public int shadowColor = Color.parseColor("#AA999999");
    /**
     * Off by default; subclasses draw with the shadow paint first only when this is true.
     */
    public boolean shadowEnabled = false;
    public Paint fillPaint = new Paint();
    public Paint shadowPaint;

    public BaseShape() {
        // The colour is read once here, so later changes to backgroundColor do not reach the
        // paint.
        fillPaint.setColor(getBackgroundColor());
        fillPaint.setAntiAlias(true);
        fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(shadowColor);
    }

    public abstract void draw(Canvas canvas);

    public Paint getShadowPaint() {
        return shadowPaint;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public Paint getFillPaint() {
        return fillPaint;
    }

    public boolean isShadowEnabled() {
        return shadowEnabled;
    }
}
