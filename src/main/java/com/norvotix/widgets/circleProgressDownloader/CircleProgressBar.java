/*
 * Draws a round gauge in which three overlapping progress values (inactive, active and know) fill
 * the circle from the bottom up, each as a filled circular segment, over a background disc and
 * under an optional ring. Values come from styled attributes at construction and are clamped to
 * max by their setters. onDraw turns each value into a fill height and then into an arc half-angle
 * via acos. animateProgress eases each value from its matching From field to its current value,
 * and saved state carries the colors, max and inactive value across recreation. onMeasure forces a
 * square and sets the arc bounds that onDraw uses.
 */
package com.norvotix.widgets.circleProgressDownloader;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import styles.StyleableArrays;
import units.UnitConverter;

public class CircleProgressBar extends View
{
    //Size
    public final int suggestedSize = (int) UnitConverter.dpToPx(getResources(), 100);
    /**
     * Ring width in pixels. It also insets arcBounds in onMeasure, and 0 hides the ring.
     */
    public int strokeWidth = 2;
    public RectF arcBounds = new RectF();
    //Default parameters
    public final int defaultInactiveColor = Color.rgb(66, 145, 241);
    public final int defaultGrayColor = Color.rgb(204, 204, 204);
    public final int defaultKnowColor = Color.rgb(204, 204, 204);

    //Color
    public int activeColor;
    public int inactiveColor;
    public int knowColor;
    public int ringColor;
    public int backgroundColor;
    public Paint fillPaint;
    public Paint strokePaint;

    //progress
    public float progressInactive = 0;
    public float progressActive = 0;
    public float progressKnow = 0;

    /**
     * Start values for animateProgress, each clamped to max by its setter like the matching
     * progress value.
     */
    public float progressInactiveFrom = 0;
    public float progressActiveFrom = 0;
    public float progressKnowFrom = 0;

    /**
     * Progress values are measured against this, and setMax keeps it above zero.
     */
    public float max = 1;

    public CircleProgressBar(Context context)
    {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        fillPaint = new Paint();
        strokePaint = new Paint();

        // Load the styled attributes and set their properties
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, StyleableArrays.CIRCLE_PROGRESS_BAR, defStyleAttr, 0);

        // The TypedArray is read fully here, before it is recycled and may no longer be used.
        readAttributes(attributes);

        //recycle attributes
        attributes.recycle();

        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
    }

    /**
     * Each index refers to a slot of StyleableArrays.CIRCLE_PROGRESS_BAR, and an unset color falls
     * back to a default field.
     */
    public void readAttributes(TypedArray attributes)
    {
        //First, read the colors.
        inactiveColor = attributes.getColor(2, defaultInactiveColor);
        activeColor = attributes.getColor(1, defaultGrayColor);
        knowColor = attributes.getColor(3, defaultKnowColor);
        ringColor = attributes.getColor(8, defaultGrayColor);
        backgroundColor = attributes.getColor(0, defaultGrayColor);

        //Second, read others.
        setMax(attributes.getFloat(7, 1));

        // setMax ran first, so these setters clamp against the attribute's max rather than the
        // default 1.
        setProgressInactive(attributes.getFloat(5, 0));
        setProgressActive(attributes.getFloat(4, 0));
        setProgressKnow(attributes.getFloat(6, 0));
    }

    public int getActiveColor()
    {
        return this.activeColor;
    }

    public int getInactiveColor()
    {
        return this.inactiveColor;
    }

    public int getKnowColor()
    {
        return this.knowColor;
    }

    public float getMax()
    {
        return this.max;
    }

    public float getProgressActive()
    {
        return this.progressActive;
    }

    public float getProgressInactive()
    {
        return this.progressInactive;
    }

    public float getProgressKnow()
    {
        return this.progressKnow;
    }

    @Override
    /**
     @return The suggested minimum height of your view. */
    public int getSuggestedMinimumHeight()
    {
        return suggestedSize;
    }

    @Override
    /**
     @return The suggested minimum width of your view. */
    public int getSuggestedMinimumWidth()
    {
        return suggestedSize;
    }

    /**
     * The setters in this class never redraw, so this repaints with the current values and no
     * animation.
     */
    public void refresh()
    {
        invalidate();
    }

    /**
     * Eases each of the three values from its From field to its current value over duration ms
     * with accelerate-decelerate timing. If all three already match, it only redraws.
     */
    public void animateProgress(long duration)
    {
        if (this.progressActiveFrom == this.progressActive && this.progressInactiveFrom == this.progressInactive && this.progressKnowFrom == this.progressKnow)
            invalidate();
        else
        {
            // Targets are captured because each frame overwrites the progress fields the listener
            // would otherwise read.
            final float inactiveTo = this.progressInactive;
            final float activeTo = this.progressActive;
            final float knowTo = this.progressKnow;

            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
            valueAnimator.setDuration(duration);
            valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    float offset = (Float) animation.getAnimatedValue();

                    // A linear mix of start and target at the eased offset; for example, going
                    // from 0.2 to 0.6 at offset 0.5 gives 0.4.
                    progressInactive = progressInactiveFrom + ((inactiveTo - progressInactiveFrom) * offset);
                    progressActive = progressActiveFrom + ((activeTo - progressActiveFrom) * offset);
                    progressKnow = progressKnowFrom + ((knowTo - progressKnowFrom) * offset);

                    CircleProgressBar.this.invalidate();
                }
            });
            valueAnimator.start();
        }
    }

    @Override
    public void invalidate()
    {
        super.invalidate();
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        // Uses the smaller side so the circle fits the view.
        final int size = Math.min(getHeight(), getWidth());

        // Each value becomes a fill height in pixels, its fraction of max times the diameter.
        float valueInactive = (getProgressInactive() / getMax()) * size;
        float valueActive = (getProgressActive() / getMax()) * size;
        float valueKnow = (getProgressKnow() / getMax()) * size;

        float radius = size / 2f;

        // acos((r - h) / r) is the half-angle of the circular segment of height h. With size 200
        // and radius 100, h 100 gives 90° (a half disc), h 50 gives 60°, and h 200 gives 180° (the
        // full circle).
        float angleInactive = (float) ((180 * Math.acos((radius - valueInactive) / radius)) / Math.PI);
        float angleActive = (float) ((180 * Math.acos((radius - valueActive) / radius)) / Math.PI);
        float angleKnow = (float) ((180 * Math.acos((radius - valueKnow) / radius)) / Math.PI);

        // draw background
        fillPaint.setColor(this.backgroundColor);
        // The background disc is 1 px smaller than the radius.
        canvas.drawCircle(radius, radius, radius - 1f, fillPaint);

        // Arcs are centred on 270°, the top in unrotated canvas angles. Rotating the canvas 180°
        // about the centre moves each segment to the bottom, so it fills upward.
        canvas.rotate(180, radius, radius);
        // draw inactive progress
        fillPaint.setColor(getInactiveColor());
        // useCenter false fills only the chord segment. Inactive, active and know are painted in
        // that order, so each later one covers the earlier ones where they overlap.
        canvas.drawArc(arcBounds, 270 - angleInactive, 2 * angleInactive, false, fillPaint);

        // draw active progress
        fillPaint.setColor(getActiveColor());
        canvas.drawArc(arcBounds, 270 - angleActive, 2 * angleActive, false, fillPaint);

        // draw know progress
        fillPaint.setColor(getKnowColor());
        canvas.drawArc(arcBounds, 270 - angleKnow, 2 * angleKnow, false, fillPaint);

        // draw ring
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(this.ringColor);
        strokePaint.setStrokeWidth(this.strokeWidth);
        // The radius (size - strokeWidth) / 2 keeps the centred stroke inside the view, and a
        // width of 0 skips the ring.
        if (this.strokeWidth > 0)
            canvas.drawCircle(radius, radius, (size - this.strokeWidth) / 2f, strokePaint);
    }

    /**
     * Forces a square of the smaller offered size and sets arcBounds inset by strokeWidth on every
     * side. onDraw draws its arcs within these bounds.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        //Measure Width
        final int chosenWidth = Math.min(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.getSize(widthMeasureSpec));
        arcBounds.set(strokeWidth, strokeWidth, MeasureSpec.getSize(chosenWidth) - strokeWidth, MeasureSpec.getSize(chosenWidth) - strokeWidth);

        setMeasuredDimension(chosenWidth, chosenWidth);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state)
    {
        // Only a Bundle is unpacked, as produced by onSaveInstanceState. Any other state goes
        // straight to the superclass.
        if (state instanceof Bundle)
        {
            Bundle bundle = (Bundle) state;
            inactiveColor = bundle.getInt("finished_stroke_color");
            activeColor = bundle.getInt("unfinished_stroke_color");
            knowColor = bundle.getInt("know_stroke_color");
            // Max is restored before the progress value so that the setter clamps against the
            // saved max.
            setMax(bundle.getFloat("max"));
            setProgressInactive(bundle.getFloat("progress"));
            // The superclass gets back the state it saved, which was wrapped under its own key.
            super.onRestoreInstanceState(bundle.getParcelable("saved_instance"));
            return;
        }

        super.onRestoreInstanceState(state);
    }

    @Override
    public Parcelable onSaveInstanceState()
    {
        // Stores the superclass state plus the three colors, max and the inactive progress, under
        // the same keys onRestoreInstanceState reads.
        Bundle bundle = new Bundle();
        bundle.putParcelable("saved_instance", super.onSaveInstanceState());
        bundle.putInt("finished_stroke_color", getInactiveColor());
        bundle.putInt("unfinished_stroke_color", getActiveColor());
        bundle.putInt("know_stroke_color", getKnowColor());
        bundle.putFloat("max", getMax());
        bundle.putFloat("progress", getProgressInactive());
        return bundle;
    }

    public void setActiveColor(int activeColor)
    {
        this.activeColor = activeColor;
    }

    /**
     * Keeps the color for the background disc drawn in onDraw rather than passing it to View, and
     * does not redraw.
     */
    @Override
    public void setBackgroundColor(int backgroundColor)
    {
        this.backgroundColor = backgroundColor;
    }

    public void setInactiveColor(int inactiveColor)
    {
        this.inactiveColor = inactiveColor;
    }

    public void setKnowColor(int knowColor)
    {
        this.knowColor = knowColor;
    }

    /**
     * Zero or negative values are ignored, which keeps the divisions by max in onDraw away from
     * zero. Values already set are not clamped again.
     */
    public void setMax(float max)
    {
        if (max > 0) this.max = max;
    }

    /**
     * Values above max are cut to max; for example, 1.5 with max 1 becomes 1. Every progress and
     * From setter below follows the same rule.
     */
    public void setProgressInactive(float progressInactive)
    {
        this.progressInactive = progressInactive;
        if (this.progressInactive > getMax()) this.progressInactive = getMax();
    }

    public void setProgressActive(float progress)
    {
        this.progressActive = progress;
        if (this.progressActive > getMax()) this.progressActive = getMax();
    }

    public void setProgressKnow(float progress)
    {
        this.progressKnow = progress;
        if (this.progressKnow > getMax()) this.progressKnow = getMax();
    }

    public void setProgressInactiveFrom(float progressFrom)
    {
        this.progressInactiveFrom = progressFrom;
        if (this.progressInactiveFrom > getMax()) this.progressInactiveFrom = getMax();
    }

    public void setProgressActiveFrom(float progressFrom)
    {
        this.progressActiveFrom = progressFrom;
        if (this.progressActiveFrom > getMax()) this.progressActiveFrom = getMax();
    }

    public void setProgressKnowFrom(float progressFrom)
    {
        this.progressKnowFrom = progressFrom;
        if (this.progressKnowFrom > getMax()) this.progressKnowFrom = getMax();
    }

    public void setRingColor(int ringColor)
    {
        this.ringColor = ringColor;
    }
}
