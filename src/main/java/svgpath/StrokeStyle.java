package svgpath;

import android.graphics.Paint;

/**
 * One stroke of a letter: its SVG path data and how it is painted.
 */
public class StrokeStyle {
    public String path = "";
    /**
     * FILL unless set; strokeWidth only counts with a style that strokes.
     */
    public Paint.Style style = Paint.Style.FILL;
    public float strokeWidth;
    /**
     * Defaults to 0, which as an ARGB colour is fully transparent.
     */
    public int color;

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setStyle(Paint.Style style) {
        this.style = style;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
