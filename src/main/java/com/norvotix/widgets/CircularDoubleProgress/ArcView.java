/*
 * Draws a two-value circular progress ring sized from a parent RelativeLayout: a filled center
 * disc, a full outline track, then up to two progress arcs starting at the top, with optional star
 * ImageViews placed at each arc's final position. Progress percents are stored as negative sweep
 * angles, and each arc is drawn with length 360 plus that sweep. Callers must set the parent,
 * colors, ring width and progress values before drawing, and set both stars when stars are
 * enabled. Stars are positioned once per setStarsState(true), not on every frame.
 */
package com.norvotix.widgets.CircularDoubleProgress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.util.AppUtils;

public class ArcView extends View {

    /**
     * Created once in the constructor; style, color and stroke are set again on every draw.
     */
    public final Paint centerPaint, outlinePaint, oneProgressPaint, twoProgressPaint; //New object Paint from the android.graphics package.

    public RelativeLayout viewParent;

    public ImageView starOne, starTwo;

    public RectF arcRect;
    public Rect drawingRect;

    public Context context;

    /**
     * Sweeps hold degrees as percent times -360; the final progress values only decide which arcs
     * and stars appear and where the stars go.
     */
    public float ringWidth, size, oneSweep = 0, twoSweep = 0, fromTwoSweep = 0, finalOneProgress = 0, finalTwoProgress = 0;
    public int centerColor, outlineColor, oneProgressColor, twoProgressColor;

    /**
     * While starsState is true, the next onDraw places the stars and then clears it.
     */
    public boolean enableStars = false, starsState = true, startFromState = false, animatedState = false;

    public ArcView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        twoSweep = 0;
        oneSweep = 0;

        centerPaint = new Paint();
        centerPaint.setAntiAlias(true);

        outlinePaint = new Paint();
        outlinePaint.setAntiAlias(true);

        oneProgressPaint = new Paint();
        oneProgressPaint.setAntiAlias(true);

        twoProgressPaint = new Paint();
        twoProgressPaint.setAntiAlias(true);

        arcRect = new RectF();
        drawingRect = new Rect();
    }//END ArcView() constructor method

    public void setContext(Context context){this.context = context;}

    public void setRingWidth(float ringWidth) {this.ringWidth = ringWidth;}

    public void setOneProgressColor(int oneColor) {this.oneProgressColor = oneColor;}

    public void setTwoProgressColor(int twoColor){this.twoProgressColor = twoColor;}

    public void setCenterColor(int centerColor) {this.centerColor = centerColor;}

    public void setOutlineColor(int outlineColor) {this.outlineColor = outlineColor;}

    public void setOneProgress(float percent){
        // For example, percent 0.25 stores -90.
        oneSweep = -360f * percent;
    }

    public void setFromTwoProgress(float percent){
        // Earlier position of the second arc, used only when startFromState is true.
        fromTwoSweep = -360f * percent;
    }

    public void setTwoProgress(float percent){
        twoSweep = -360f * percent;
    }

    public void setFinalOneProgress(float finalOneProgress) { this.finalOneProgress = finalOneProgress;}

    public void setFinalTwoProgress(float finalTwoProgress) { this.finalTwoProgress = finalTwoProgress;}

    public void setEnableStars(boolean enableStars) { this.enableStars = enableStars; }

    public void setStarsState(boolean starsState) { this.starsState = starsState; }

    public void setStartFromState(boolean startFromState) { this.startFromState = startFromState; }

    public void setAnimatedState(boolean animatedState) { this.animatedState = animatedState; }

    public void setStarOne(ImageView starOne) {this.starOne = starOne;}

    public void setStarTwo(ImageView starTwo) {this.starTwo = starTwo;}

    public void setViewParent(RelativeLayout viewParent) { this.viewParent = viewParent; }

    /**
     * Inverse of setOneProgress: -90 / -360 gives back 0.25.
     */
    public float getOneProgress() {return(oneSweep / -360f);}

    public float getTwoProgress() {return(twoSweep / -360f);}

    /**
     * Read once per instance; -1 flips every arc's sweep so arcs run counter-clockwise in
     * right-to-left layouts.
     */
    public float direction = AppUtils.isRightToLeft() ? -1f : 1f;

    @Override
    public void onDraw(Canvas canvas) {//The onDraw() method will draw the view.
        super.onDraw(canvas);

        // Without a parent nothing is drawn, and the size comes from the parent's rectangle, not
        // this view's.
        if (viewParent != null){
            viewParent.getDrawingRect(drawingRect);

            size = Math.min(drawingRect.height(), drawingRect.width());//Returns the smaller one between both values.

            // The arc rectangle is inset by half the stroke so the stroke stays inside the square;
            // with size 200 and ringWidth 20 it spans 10 to 190.
            float ringRadius = size / 2.0f ;
            float ringLeft = ringWidth / 2.0f ;
            float ringTop = ringWidth / 2.0f;
            float ringRight = size - ringWidth / 2.0f;
            float ringBottom = size - ringWidth / 2.0f;

            if (enableStars) {
                // Stars need room outside the ring, so everything shrinks by one more ringWidth:
                // the rect becomes 30 to 170 and the radius 80.
                ringRadius -= ringWidth;

                ringLeft = ringWidth / 2.0f + ringWidth;
                ringTop = ringWidth / 2.0f + ringWidth;
                ringRight = size - (ringWidth / 2.0f + ringWidth);
                ringBottom = size - (ringWidth + ringWidth / 2.0f);
            }

            centerPaint.setStyle(Paint.Style.FILL);
            centerPaint.setColor(centerColor);
            canvas.drawCircle(drawingRect.centerX(), drawingRect.centerY(), ringRadius - 1, centerPaint);

            outlinePaint.setColor(outlineColor);
            outlinePaint.setStyle(Paint.Style.STROKE);
            outlinePaint.setStrokeWidth(ringWidth - 1);
            outlinePaint.setStrokeCap(Paint.Cap.ROUND);
            arcRect.set(ringLeft, ringTop, ringRight, ringBottom);
            // Full track from the top (270 degrees), one pixel thinner than the progress strokes
            // so they cover it.
            canvas.drawArc(arcRect, 270, 360, false, outlinePaint);

            if (finalOneProgress > 0f) {
                // Draw arc for progress
                oneProgressPaint.setColor(oneProgressColor);
                oneProgressPaint.setStyle(Paint.Style.STROKE);
                oneProgressPaint.setStrokeWidth(ringWidth);
                oneProgressPaint.setStrokeCap(Paint.Cap.ROUND);
                arcRect.set(ringLeft, ringTop, ringRight, ringBottom);
                // With oneSweep -90 the arc spans 360 - 90 = 270 degrees, clockwise when direction
                // is 1.
                canvas.drawArc(arcRect, 270, direction * (360 + oneSweep), false, oneProgressPaint);
            }

            if (finalTwoProgress > 0f) {
                twoProgressPaint.setColor(twoProgressColor);
                twoProgressPaint.setStyle(Paint.Style.STROKE);
                twoProgressPaint.setStrokeWidth(ringWidth);
                twoProgressPaint.setStrokeCap(Paint.Cap.ROUND);
                arcRect.set(ringLeft, ringTop, ringRight, ringBottom);
                // Nothing is drawn for the second arc when startFromState is set but fromTwoSweep
                // is still zero.
                if (startFromState) {
                    if (fromTwoSweep != 0f) {
                        canvas.drawArc(arcRect, 270, direction * (360 + fromTwoSweep), false, twoProgressPaint); // de la 0 pana unde era inainte
                        // The second segment starts where the first ended; with fromTwoSweep -90
                        // the first covers 270 degrees and the second starts at 270 + 270 = 540.
                        canvas.drawArc(arcRect, 270 + direction * (360 + fromTwoSweep), direction * (360 + twoSweep), false, twoProgressPaint); // de la ce era inainte, pana la noul twoProgress
                    }
                } else {
                    canvas.drawArc(arcRect, 270, direction * (360 + twoSweep), false, twoProgressPaint);
                }
            }

            if (enableStars && starsState) {
                // Cleared so layout params are not reset on every frame; moving the stars again
                // needs setStarsState(true).
                starsState = false;

                if (finalOneProgress > 0) {
                    // Star side is twice the ring width; with ringWidth 20, starConf is 40 and the
                    // radius is size/2 - 30.
                    int starConf = Math.round(ringWidth * 2.0f);

                    double radius = size / 2.0 - (starConf - starConf / 4.0);

                    double starHeight = starConf / 2.0;
                    // Star angle always runs counter-clockwise, regardless of direction
                    double angle = Math.toRadians(270 + (-360.0) * (1.0 - finalOneProgress));

                    // Subtracting half the star side puts the star's center, not its top-left
                    // corner, on the circle; margins are measured from the parent's top-left.
                    double y = size / 2.0 - starHeight + radius * Math.sin(angle);
                    double x = size / 2.0 - starHeight + radius * Math.cos(angle);

                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(starConf, starConf);
                    lp.leftMargin = (int)Math.round(x);
                    lp.topMargin = (int)Math.round(y);
                    starOne.setLayoutParams(lp);
                    // In the animated state visibility is left to the caller.
                    if (!animatedState) {
                        starOne.setVisibility(View.VISIBLE);
                    }
                }

                if (finalTwoProgress > 0) {
                    // The second star is larger, three times the ring width, and its radius is
                    // size/2 minus half its side.
                    int starConf = Math.round(ringWidth * 3.0f);

                    double radius = size / 2.0 - (starConf - starConf / 2.0);

                    double starHeight = starConf/2.0;
                    double angle = Math.toRadians(270 + (-360.0) * (1.0 - finalTwoProgress));

                    double y = size / 2.0 - starHeight + radius * Math.sin(angle);
                    double x = size / 2.0 - starHeight + radius * Math.cos(angle);

                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(starConf, starConf);
                    lp.leftMargin = (int)Math.round(x);
                    lp.topMargin = (int)Math.round(y);
                    starTwo.setLayoutParams(lp);
                    if (!animatedState) {
                        // The second star shows only when its final progress is strictly greater
                        // than the first's; equal values hide it.
                        if (finalTwoProgress > finalOneProgress){
                            starTwo.setVisibility(View.VISIBLE);
                        }else{
                            starTwo.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        }
    }
}
