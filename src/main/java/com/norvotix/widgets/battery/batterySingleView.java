package com.norvotix.widgets.battery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.norvotix.R;

/**
 * Square battery icon drawn from a single size value; every geometry field derives from size in
 * computeLayout, so set size before drawing.
 */
public class batterySingleView extends View {

    public int size;
    public float progress = 0.5f;
    public int cornerRadius;
    public RectF bodyRect, tipRect, fillRect, innerRect;
    public int innerInset; // gap between body border and fill
    public int sideMargin; // left/right outer margin
    public int rightEdge;  // where fill ends / battery tip begins
    public int tipVerticalOffset; // top/bottom offset of the body

    public Paint fillPaint = new Paint();
    public Paint clearPaint = new Paint();

    public int chargingColor = getResources().getColor(R.color.charging_battery_color);
    public int progressColor = getResources().getColor(R.color.battery_progress_words);

    public batterySingleView(Context context) {
        super(context);
    }

    public batterySingleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public batterySingleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Recompute all layout values from the current size.
     * Call this once after size is known, and again after each setProgress().
     */
    public final void computeLayout() {
        // margins, eg. total width between any borders
        sideMargin = (int)(size * 0.10f);
        innerInset = (int)(size * 0.045f);
        cornerRadius = (int) (size * 0.05f);

        // where the fill (and battery tip) live horizontally
        rightEdge = size - (int)(sideMargin * 2.4f);
        int tipWidth = size - rightEdge;
        int tipHeight = (int)(size * 0.35f);
        tipVerticalOffset = (size - tipHeight) / 2;
        int fillWidth = tipWidth / 4;             // quarter of the tip width

        // Outer body
        int bodyTop = tipVerticalOffset;
        int bodyBottom = size - tipVerticalOffset;

        bodyRect = new RectF(
                sideMargin,
                bodyTop,
                rightEdge,
                bodyBottom
        );

        // Battery Tip
        int tipTop = tipVerticalOffset + (int)(tipHeight * 0.2f);
        // Tip is vertically symmetric because tipBottom mirrors tipTop around size.
        int tipBottom = size - tipTop;

        tipRect = new RectF(
                rightEdge,
                tipTop,
                rightEdge + tipWidth - sideMargin,
                tipBottom
        );

        // Fill area
        fillRect = new RectF(
                rightEdge,
                tipTop,
                rightEdge + fillWidth,
                tipBottom
        );

        innerRect = new RectF(sideMargin + innerInset,bodyTop + innerInset,rightEdge - innerInset,bodyBottom - innerInset);

        // Fill paint
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(chargingColor);
        fillPaint.setAntiAlias(true);

        clearPaint.setStyle(Paint.Style.FILL);
        // Must keep a non-zero alpha, since DST_OUT strength follows source alpha.
        clearPaint.setColor(Color.RED); // exact color doesn't matter, we swipe with PorterDuff DST_OUT.
        clearPaint.setAntiAlias(true);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        invalidate(); // request redraw
    }

    @Override
    public void onDraw(Canvas canvas) {

        // Draw the battery tip first
        fillPaint.setColor(chargingColor);
        canvas.drawRoundRect(tipRect, (int)(1.3f * cornerRadius), (int)(1.3f * cornerRadius), fillPaint);
        fillPaint.setColor(Color.WHITE);
        canvas.drawRect(fillRect, fillPaint);
        // Then draw the battery body
        fillPaint.setColor(chargingColor);
        canvas.drawRoundRect(bodyRect, cornerRadius, cornerRadius, fillPaint);

        // Then overwrite the inner with charge progress color
        fillPaint.setColor(progressColor);
        canvas.drawRoundRect(innerRect, cornerRadius/2f, cornerRadius/2f, fillPaint);

        // Charge level and Clear the fill
        drawBatteryFill(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Squares the view to the smaller positive dimension; if the height is zero, the width is
        // used for both.
        if ((getMeasuredHeight() > getMeasuredWidth()) && getMeasuredWidth() > 0) {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
        } else if ((getMeasuredWidth() > getMeasuredHeight()) && getMeasuredHeight() > 0) {
            setMeasuredDimension(getMeasuredHeight(), getMeasuredHeight());
        } else {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Set Main Size (Width or Height which is smaller)
        if (size == 0) {
            if ((w > h) && h > 0) {
                this.size = h;
            } else if ((w < h) && w > 0) {
                this.size = w;
            } else {
                this.size = h;
            }
        }

        computeLayout();
    }

    public final void drawBatteryFill(Canvas canvas) {
        int clipWidth = size;
        int clipHeight = size;

        // Clip layer: the inner rounded battery shape
        RectF batteryTic = new RectF(
                sideMargin + innerInset,
                tipVerticalOffset + innerInset,
                rightEdge - innerInset,
                size - tipVerticalOffset - innerInset
        );
        // Two full ARGB_8888 bitmaps of size by size are allocated on every draw; a size of 0
        // makes createBitmap throw.
        Bitmap clipBitmap = Bitmap.createBitmap(clipWidth, clipHeight, Bitmap.Config.ARGB_8888);
        Canvas clipCanvas = new Canvas(clipBitmap);
        fillPaint.setColor(Color.WHITE);
        clipCanvas.drawRoundRect(batteryTic, (cornerRadius/2f), (cornerRadius/2f), fillPaint);

        // Fill layer: colored rect inside the battery clip
        Bitmap fillBitmap = Bitmap.createBitmap(clipWidth, clipHeight, Bitmap.Config.ARGB_8888);
        Canvas fillCanvas = new Canvas(fillBitmap);
        // Shifts the white rect left by the uncharged share of rightEdge, plus sideMargin; with
        // rightEdge 152, sideMargin 20, progress 0.5 the offset is -56, so the rect spans -56 to
        // 96.
        int offset = -((int)(rightEdge * (1 - progress)) - sideMargin);
        RectF batteryToc = new RectF(
                offset,
                0,
                rightEdge+offset,
                size
        );
        fillCanvas.drawRect(batteryToc, fillPaint);

        // Punch the fill layer out of the clip layer using DST_OUT
        clipCanvas.drawBitmap(fillBitmap, 0, 0, clearPaint);

        // Draw the resulting clipped bitmap onto the real canvas
        canvas.drawBitmap(clipBitmap, 0, 0, fillPaint);
    }

    /**
     * Call this to update battery level (0.0 to 1.0) and re-render.
     */
    public void setProgress(int mode,float progress) {
        this.progress = progress;
        this.chargingColor = getResources().getColor(R.color.charging_battery_color);
        this.progressColor = mode == 2 ? getResources().getColor(R.color.battery_progress_words) : getResources().getColor(R.color.battery_progress_phrases);
        computeLayout();
    }

}
