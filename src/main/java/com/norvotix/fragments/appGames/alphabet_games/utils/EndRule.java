/*
 * Custom view that draws the mirror image of the begin rule: a light-grey vertical stroke near the
 * right edge from topOffset down, a quarter-circle bend at the bottom-right, then a horizontal
 * stroke leftwards to lineEnd. The stroke width comes from an integer resource, and the corner
 * radius is four times it. onMeasure stores the measured size that both onDraw and updateRule
 * depend on and rebuilds the paint and path. updateRule must run after a measure so that lineEnd
 * is computed from the real width; it also resizes the RelativeLayout params and redraws.
 */
package com.norvotix.fragments.appGames.alphabet_games.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.norvotix.R;

public class EndRule extends View {

    public Path path;
    public Paint paint;
    public float strokeWidth;
    public float cornerSize;
    /**
     * lineEnd is an absolute x coordinate, not a length; it stays 0 until updateRule sets it.
     */
    public float measuredWidth = 0, measuredHeight = 0, lineEnd = 0, topOffset = 10;

    public EndRule(Context context) {
        super(context);
        strokeWidth = getResources().getInteger(R.integer.end_begin_rule_strokeWidth);
        initPaint();
    }

    public EndRule(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = getResources().getInteger(R.integer.end_begin_rule_strokeWidth);
        initPaint();
    }

    public EndRule(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeWidth = getResources().getInteger(R.integer.end_begin_rule_strokeWidth);
        initPaint();
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setColor(Color.parseColor("#D8D8D8"));
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        path = new Path();
        // A stroke width of 3 gives a corner radius of 12.
        cornerSize = strokeWidth * 4;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The vertical stroke is inset by one stroke width from the right edge so the round cap is
        // not clipped.
        float left = measuredWidth - strokeWidth;
        float top = topOffset;
        float bottom = measuredHeight;
        float cornerRadius = cornerSize;

        // The path is not cleared here; it is replaced only when onMeasure calls initPaint.
        path.moveTo(left, top);
        path.lineTo(left, bottom - cornerRadius);
        RectF rectF = new RectF();
        // With width 200, height 100, stroke 3 and corner 12, the bounds are (176, 76, 197, 97);
        // the arc sweeps 90° from the right point (0°) to the bottom point.
        rectF.set(measuredWidth - 2 * cornerRadius, bottom - 2 * cornerRadius, measuredWidth - strokeWidth, measuredHeight - strokeWidth);
        path.addArc(rectF, 0, 90);
        // The horizontal stroke starts one radius in from the right and runs left to lineEnd.
        path.moveTo(measuredWidth - cornerRadius, bottom - strokeWidth);
        path.lineTo(lineEnd, bottom - strokeWidth);
        canvas.drawPath(path, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
        // Rebuilding here discards the accumulated path so the shape matches the new size.
        initPaint();
    }

    public void updateRule(float topOffset, float lineWidth, int hardCodedHeight) {
        this.topOffset = topOffset;
        // This uses measuredWidth from the last onMeasure; for example, width 200, line width 100
        // and stroke 3 give lineEnd 103. Before any measure, measuredWidth is 0 and lineEnd
        // becomes negative.
        lineEnd = measuredWidth - lineWidth + strokeWidth;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        // A negative right margin of twice the stroke width pushes the view past its right anchor.
        layoutParams.setMargins(0, 0, (int) -(strokeWidth * 2), 0);
        // The same height rule as the begin rule applies: content height + topOffset + (int)(1.5 ×
        // stroke).
        layoutParams.height = hardCodedHeight + (int) topOffset + (int) ((strokeWidth) + (strokeWidth / 2));
        setLayoutParams(layoutParams);
        invalidate();
    }
}
