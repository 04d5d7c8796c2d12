/*
 * Draws a centred circle or square as wide as the view's shorter side. It clips a background fill,
 * up to three sine-wave bands and an optional drawable to that outline, then strokes the outline
 * as a border. Setters only store values and invalidate, so onDraw rebuilds both paths from the
 * stored fields on each draw, reusing one paint and two paths.
 */
package com.norvotix.widgets.vaweViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.core.widgets.waves.WaveAnimation;

/**
 * A progress view filled with up to three waves of water, one above the other, inside a circle or
 * a square. The first colour fills the shape behind the waves; each further colour is one wave,
 * whose height is its level (0 empty, 1 full). A WaveAnimation moves the levels.
 */
public class WaveView extends View {

    public enum ShapeType {
        CIRCLE,
        SQUARE
    }

    private ShapeType shapeType = ShapeType.CIRCLE;
    private float amplitudeRatio = 0.05f;
    private float waveLengthRatio = 1f;
    private float shiftRatio = 0f;
    private final float[] levels = new float[3];
    /**
     * Index 0 fills behind the waves and index i + 1 colours wave i; a 0 entry skips that layer.
     */
    private final int[] colors = new int[4];
    private int bgColor;
    private int borderWidth;
    private int borderColor;
    private Drawable waveDrawable;
    private int drawableInset;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final Path clip = new Path();

    public WaveView(Context context) {
        super(context);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setShapeType(ShapeType shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    public void setAmplitudeRatio(float amplitudeRatio) {
        this.amplitudeRatio = amplitudeRatio;
        invalidate();
    }

    public void setWaveLengthRatio(float waveLengthRatio) {
        this.waveLengthRatio = waveLengthRatio;
        invalidate();
    }

    public void setBorder(int width, int color) {
        borderWidth = width;
        borderColor = color;
        invalidate();
    }

    public void setBgColor(int color) {
        bgColor = color;
        invalidate();
    }

    /** The colour behind the waves, then the colours of the three waves. */
    public void setWaveColors(int behind, int first, int second, int third) {
        colors[0] = behind;
        colors[1] = first;
        colors[2] = second;
        colors[3] = third;
        invalidate();
    }

    /** A drawable shown inside the shape over the waves, inset by the given number of dp. */
    public void setWaveDrawable(int insetDp, int drawableRes) {
        // An inset of 8 dp at density 2 becomes 16 px on each side; resource id 0 clears the
        // drawable.
        drawableInset = Math.round(insetDp * getResources().getDisplayMetrics().density);
        waveDrawable = drawableRes != 0 ? ContextCompat.getDrawable(getContext(), drawableRes) : null;
        invalidate();
    }

    public void setWaveAnimation(WaveAnimation animation) {
        startAnimation(animation);
    }

    /** The waves' levels, each from 0 (empty) to 1 (full); shift moves the waves sideways. */
    public void setLevels(float first, float second, float third, float shift) {
        levels[0] = first;
        levels[1] = second;
        levels[2] = third;
        shiftRatio = shift;
        invalidate();
    }

    public float getLevel(int index) {
        return levels[index];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        if (w == 0 || h == 0)
            return;
        // The largest centred square: a 300 × 200 view gives size 200, left 50 and top 0.
        float size = Math.min(w, h);
        float left = (w - size) / 2f, top = (h - size) / 2f;

        clip.reset();
        // The radius loses half the border width so the border stroke, centred on this outline,
        // ends at the square's edge.
        if (shapeType == ShapeType.CIRCLE)
            clip.addCircle(w / 2f, h / 2f, size / 2f - borderWidth / 2f, Path.Direction.CW);
        else
            clip.addRect(left, top, left + size, top + size, Path.Direction.CW);

        canvas.save();
        canvas.clipPath(clip);
        canvas.drawColor(bgColor);
        if (colors[0] != 0)
            canvas.drawColor(colors[0]);
        float amplitude = size * amplitudeRatio;
        // At least 1 px, so x / waveLength below never divides by zero.
        float waveLength = Math.max(1f, size * waveLengthRatio);
        // Set again on each draw because the border step leaves the shared paint in stroke style.
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < levels.length; i++) {
            if (levels[i] <= 0f || colors[i + 1] == 0)
                continue;
            // Levels over 1 count as full: a 200 px side with top 0 and level 0.25 gives a water
            // line at 150.
            float waterTop = top + size * (1f - Math.min(1f, levels[i]));
            path.reset();
            // The path goes from the bottom left along the wave to the bottom right and closes,
            // filling under the curve; later waves cover earlier ones.
            path.moveTo(left, top + size);
            for (float x = 0; x <= size; x += 2f) {
                // The i / 3 term offsets each wave by a third of a period, while shiftRatio slides
                // all three together.
                double angle = 2 * Math.PI * (x / waveLength + shiftRatio + i / 3f);
                path.lineTo(left + x, waterTop + (float) (amplitude * Math.sin(angle)));
            }
            path.lineTo(left + size, top + size);
            path.close();
            paint.setColor(colors[i + 1]);
            canvas.drawPath(path, paint);
        }
        if (waveDrawable != null) {
            waveDrawable.setBounds((int) left + drawableInset, (int) top + drawableInset, (int) (left + size) - drawableInset, (int) (top + size) - drawableInset);
            waveDrawable.draw(canvas);
        }
        // Restored before the border so the stroke is not cut by the clip.
        canvas.restore();

        if (borderWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            paint.setColor(borderColor);
            canvas.drawPath(clip, paint);
        }
    }
}
