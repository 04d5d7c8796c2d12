/*
 * Custom view that draws a light-grey rounded corner line: a vertical stroke near the left edge
 * starting at topOffset, a quarter-circle bend at the bottom-left, then a horizontal stroke along
 * the bottom out to lineLength. The stroke width comes from an integer resource, and the corner
 * radius is four times that width. onMeasure records the size that onDraw reads and rebuilds the
 * paint and path. updateRule sets the offset and the line length, resizes the view through its
 * RelativeLayout params and requests a redraw.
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

public class BeginRule extends View {

    public Path path;
    public Paint paint;
    public float strokeWidth;
    public float cornerSize;
    /**
     * measuredWidth and measuredHeight stay 0 until the first onMeasure; lineLength 100 and
     * topOffset 10 apply until updateRule replaces them.
     */
    public float measuredWidth = 0, measuredHeight = 0, lineLength = 100, topOffset = 10;
    public BeginRule(Context context) {
        super(context);
        strokeWidth = getResources().getInteger(R.integer.end_begin_rule_strokeWidth);
        initPaint();
    }

    public BeginRule(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = getResources().getInteger(R.integer.end_begin_rule_strokeWidth);
        initPaint();
    }

    public BeginRule(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeWidth = getResources().getInteger(R.integer.end_begin_rule_strokeWidth);
        initPaint();
    }

    public final void initPaint(){
        paint = new Paint();
        paint.setColor(Color.parseColor("#D8D8D8"));
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        path = new Path();
        // The radius is derived from the stroke, so a stroke width of 3 gives a corner radius of
        // 12.
        cornerSize = strokeWidth * 4;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = strokeWidth;
        float top = topOffset;
        float bottom = measuredHeight;
        float cornerRadius = cornerSize;
        // The vertical stroke sits at x = strokeWidth, so the horizontal end is shifted by the
        // same amount to measure lineLength from that stroke.
        float lineRight = lineLength + strokeWidth;
        // The path is replaced only in initPaint, so segments added here stay in it until the next
        // onMeasure creates a new Path.
        path.moveTo(left, top);
        // The vertical stroke stops cornerRadius + strokeWidth above the bottom, which is where
        // the arc below takes over.
        path.lineTo(left, bottom - (cornerRadius + strokeWidth));
        RectF rectF = new RectF();
        // With strokeWidth 3, corner 12 and height 100, the arc's bounds are (3, 76, 27, 97); the
        // arc runs from 90° (the bottom point) through 90° to the left point.
        rectF.set(strokeWidth,   bottom - 2 *cornerRadius ,  left + cornerRadius*2 , bottom - strokeWidth);
        path.addArc(rectF, 90, 90);
        path.moveTo(cornerRadius + left, bottom - strokeWidth);
        path.lineTo(lineRight, bottom - strokeWidth);
        canvas.drawPath(path, paint);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
        // Each measure swaps in a fresh Paint and an empty Path, so the next onDraw builds the
        // shape from scratch at the new size.
        initPaint();
    }

    public void updateRule(float topOffset, float lineWidth, int hardCodedHeight) {
        this.topOffset = topOffset;
        this.lineLength = lineWidth;
        // The cast needs a RelativeLayout parent; any other parent type throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        // A negative left margin of twice the stroke width pulls the view left past its anchor.
        layoutParams.setMargins((int) -(strokeWidth * 2), 0, 0, 0);
        // Height is the content height plus topOffset plus 1.5 strokes, truncated: 80 + 10 + (int)
        // 4.5 = 94 for a stroke width of 3.
        layoutParams.height = hardCodedHeight + (int) topOffset + (int) ((strokeWidth) + (strokeWidth / 2));
        setLayoutParams(layoutParams);
        invalidate();
    }

}
