/*
 * Text span that draws its characters over a filled box of the same width, using two colours given
 * at construction.
 */
package app.search.filter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class ColoredSpan extends ReplacementSpan
{

    public int textColor = 0;
    public int backgroundColor = 0;

    public ColoredSpan(int textColor, int backgroundColor)
    {
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint)
    {
        // The box runs from x to x plus the measured text width, and from the line top to the line
        // bottom, so it covers the whole line height and not just the glyphs.
        RectF rect = new RectF(x, top, x + measureSpanWidth(paint, text, start, end), bottom);

        paint.setColor(textColor);
        canvas.drawRect(rect, paint);

        // The paint passed in keeps this colour after drawing.
        paint.setColor(backgroundColor);
        canvas.drawText(text, start, end, x, y, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt metricsInt)
    {
        // The width is rounded to whole pixels, so 42.6 becomes 43, while draw fills the unrounded
        // 42.6. The font metrics are not touched, so the line height stays that of the surrounding
        // text.
        return Math.round(measureSpanWidth(paint, text, start, end));
    }

    public final float measureSpanWidth(Paint paint, CharSequence text, int start, int end)
    {
        return paint.measureText(text, start, end);
    }
}
