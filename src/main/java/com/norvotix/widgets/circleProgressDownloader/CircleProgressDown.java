/*
 * Draws a circular gauge that fills like a liquid from the bottom. Three progress values, each
 * scaled against a shared max, become filled circle segments stacked over a background disc and
 * outlined by a ring. Colors and values come from styled attributes at construction or from the
 * setters, and none of the setters asks for a redraw, so callers use refresh or invalidate
 * afterwards. onMeasure forces a square and sets progressBounds, which onDraw then uses for the
 * segments. Saved instance state holds the three segment colors, max and the inactive progress.
 */
package com.norvotix.widgets.circleProgressDownloader;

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

import com.norvotix.R;

import app.util2.DensityUtils;

public class CircleProgressDown extends View {
	public Paint strokePaint;
	public Paint fillPaint;
	public RectF progressBounds = new RectF();

	public final float scale = 1f;

	/**
	 * Field initializers run after the View constructor, so getResources is usable here; both
	 * suggested-minimum overrides return this value.
	 */
	public final int minSize = (int) DensityUtils.dpToPx(getResources(), 100f);

	public int inactiveColor;
	public int activeColor;
	public int knowColor;
	public int backgroundColor;
	public int ringColor;

	public float progressInactive = 0f;
	public float progressActive = 0f;
	public float progressKnow = 0f;
	public float max = 1f;

	/**
	 * Ring width in pixels; it is also the inset of progressBounds from each edge, and a value of
	 * 0 or less skips the ring.
	 */
	public int strokeWidth = 2;

	public final int defaultInactiveColor = Color.rgb(66, 145, 241);
	public final int defaultGrayColor = Color.rgb(204, 204, 204);
	public final int defaultKnowColor = Color.rgb(204, 204, 204);

	public CircleProgressDown(Context context) {
		this(context, null);
	}

	public CircleProgressDown(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleProgressDown(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		fillPaint = new Paint();
		strokePaint = new Paint();
		final TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleProgressDown, defStyle, 0);
		loadAttributes(array);
		array.recycle();
		initPaint();
	}

	/**
	 * Attributes are read by their index in the CircleProgressDown styleable. setMax runs before
	 * the progress setters so each progress value is clamped against the attribute max rather than
	 * the default of 1.
	 */
	public void loadAttributes(TypedArray attributes) {
		inactiveColor = attributes.getColor(2, defaultInactiveColor);
		activeColor = attributes.getColor(1, defaultGrayColor);
		knowColor = attributes.getColor(3, defaultKnowColor);
		ringColor = attributes.getColor(8, defaultGrayColor);
		backgroundColor = attributes.getColor(0, defaultGrayColor);
		setMax(attributes.getFloat(7, 1f));
		setProgressInactive(attributes.getFloat(5, 0f));
		setProgressActive(attributes.getFloat(4, 0f));
		setProgressKnow(attributes.getFloat(6, 0f));
	}

	public void setInactiveColor(int inactiveColor) {
		this.inactiveColor = inactiveColor;
	}

	public void setActiveColor(int activeColor) {
		this.activeColor = activeColor;
	}

	public void setKnowColor(int knowColor) {
		this.knowColor = knowColor;
	}

	@Override
	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setRingColor(int ringColor) {
		this.ringColor = ringColor;
	}

	public void initPaint() {
		fillPaint.setAntiAlias(true);
	}

	public void refresh() {
		invalidate();
	}

	public int getActiveColor() {
		return activeColor;
	}

	public int getInactiveColor() {
		return inactiveColor;
	}

	public int getKnowColor() {
		return knowColor;
	}

	public float getMax() {
		return max;
	}

	public float getProgressActive() {
		return progressActive;
	}

	public float getProgressInactive() {
		return progressInactive;
	}

	public float getProgressKnow() {
		return progressKnow;
	}

	@Override
	public int getSuggestedMinimumHeight() {
		return minSize;
	}

	@Override
	public int getSuggestedMinimumWidth() {
		return minSize;
	}

	@Override
	public void invalidate() {
		initPaint();
		super.invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		// The side of the largest square that fits the view; all geometry below is in pixels of
		// this square, anchored at the top-left.
		int defRing = Math.min(getHeight(), getWidth());

		// The inactive level stays a fraction here and is scaled by defRing inside its acos call,
		// while the other two are already pixel heights; both paths feed the same formula.
		float progressPercentInactive = (getProgressInactive() / getMax());
		float progressPercentActive = (getProgressActive() / getMax()) * defRing;
		float progressPercentKnow = (getProgressKnow() / getMax()) * defRing;

		// Half-angle (in degrees) of the circle segment filled up to each level
		float angI = (float) (Math.acos(((float) defRing / 2 - progressPercentInactive * defRing) / ((float) defRing / 2)) * 180 / Math.PI);
		// With defRing 200 (radius 100) and a level of 50 px, acos((100 - 50) / 100) gives 60°, so
		// the arc spans 120° around the bottom. A level of 0 gives 0° and nothing is drawn, half
		// of max gives 90° (the lower half) and max gives 180° (the whole circle).
		float angA = (float) (Math.acos(((float) defRing / 2 - progressPercentActive) / ((float) defRing / 2)) * 180 / Math.PI);
		float angK = (float) (Math.acos(((float) defRing / 2 - progressPercentKnow) / ((float) defRing / 2)) * 180 / Math.PI);

		fillPaint.setColor(backgroundColor);
		canvas.drawCircle((float) defRing / 2, (float) defRing / 2, ((float) defRing / 2) - 1, fillPaint);

		// Rotating the canvas 180° about the center turns the 270° start angle (the top) into the
		// bottom, so each segment grows upward from the bottom edge.
		canvas.rotate(180, (float) defRing / 2, (float) defRing / 2);
		fillPaint.setColor(getInactiveColor());
		// fillPaint keeps its default fill style, and with useCenter false the region between the
		// arc and its chord is filled, giving a flat-topped segment. The segments are drawn in the
		// order inactive, active, know, so a later one covers any overlapping part of the earlier
		// ones.
		canvas.drawArc(this.progressBounds, 270 - angI, angI * 2, false, this.fillPaint);

		fillPaint.setColor(getActiveColor());
		canvas.drawArc(this.progressBounds, 270 - angA, angA * 2, false, this.fillPaint);

		fillPaint.setColor(getKnowColor());
		canvas.drawArc(this.progressBounds, 270 - angK, angK * 2, false, this.fillPaint);

		// strokePaint is configured on every draw, so changes to ringColor or strokeWidth take
		// effect at the next invalidate.
		this.strokePaint.setAntiAlias(true);
		this.strokePaint.setStyle(Paint.Style.STROKE);
		this.strokePaint.setColor(ringColor);
		this.strokePaint.setStrokeWidth((float) strokeWidth);

		if (strokeWidth > 0) {
			// The radius subtracts half the stroke width because the stroke is centered on the
			// path; this keeps the whole ring inside the square.
			canvas.drawCircle((float) defRing/2, (float) defRing/2, ((float) defRing - (float) strokeWidth) / 2, this.strokePaint);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Both dimensions become the smaller of the two offered sizes, so the view is always
		// measured square whatever the spec modes are.
		int def = Math.min(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.getSize(widthMeasureSpec));
		progressBounds.set(strokeWidth, strokeWidth, MeasureSpec.getSize(def) - strokeWidth, MeasureSpec.getSize(def) - strokeWidth);
		setMeasuredDimension(def, def);
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// Only a Bundle is unpacked; any other state goes straight to the superclass.
		if (state instanceof Bundle) {
			final Bundle bundle = (Bundle) state;
			inactiveColor = bundle.getInt("finished_stroke_color");
			activeColor = bundle.getInt("unfinished_stroke_color");
			knowColor = bundle.getInt("know_stroke_color");
			initPaint();

			// max is restored before the progress so the clamp inside setProgressInactive uses the
			// restored max.
			setMax(bundle.getFloat("max"));
			setProgressInactive(bundle.getFloat("progress"));
			super.onRestoreInstanceState(bundle.getParcelable("saved_instance"));
		} else {
			super.onRestoreInstanceState(state);
		}
	}

	@Override
	public Parcelable onSaveInstanceState() {
		final Bundle bundle = new Bundle();
		bundle.putParcelable("saved_instance", super.onSaveInstanceState());
		bundle.putInt("finished_stroke_color", getInactiveColor());
		bundle.putInt("unfinished_stroke_color", getActiveColor());
		bundle.putInt("know_stroke_color", getKnowColor());
		bundle.putFloat("max", getMax());
		bundle.putFloat("progress", getProgressInactive());
		return bundle;
	}

	/**
	 * Zero or negative values are ignored, which keeps max positive so the divisions in onDraw
	 * never divide by zero.
	 */
	public void setMax(float max) {
		if (max > 0) {
			this.max = max;
		}
	}

	/**
	 * Values above max are clamped to max, and values at or below it are stored unchanged.
	 * Lowering max later does not re-clamp values already stored.
	 */
	public void setProgressActive(float progressActive) {
		this.progressActive = progressActive;
		if (this.progressActive > getMax()) {
			this.progressActive = getMax();
		}
	}

	public void setProgressInactive(float progressInactive) {
		this.progressInactive = progressInactive;
		if (this.progressInactive > getMax()) {
			this.progressInactive = getMax();
		}
	}

	public void setProgressKnow(float progressKnow) {
		this.progressKnow = progressKnow;
		if (this.progressKnow > getMax()) {
			this.progressKnow = getMax();
		}
	}
}
