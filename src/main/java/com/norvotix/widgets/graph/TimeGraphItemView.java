/*
 * Draws one column of a filled line chart from three y-values: the line height at the left
 * neighbour, at this column and at the right neighbour, where -1 means absent. The points sit at x
 * = -width/2, width/2 and 1.5 * width, which are the neighbours' centres when widths match, so the
 * segments reach past the view's own bounds. animateTo either jumps to new values or hands start
 * and end values to listeners on an already started animator. onDraw fills the area under the line
 * and then strokes the line.
 */
package com.norvotix.widgets.graph;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.norvotix.R;

import app.graph.widget.TimeGraphEndListener;
import app.graph.widget.TimeGraphUpdateListener;

public class TimeGraphItemView extends AppCompatImageView {
    public ValueAnimator animator;
    public Paint paint = new Paint();
    public int[] coordinates;
    public final int borderWidth = 3;
    public Path path;
    public Point leftPoint, centerPoint, rightPoint, bottomRightPoint, bottomLeftPoint, topLeftPoint;
    public float animationProgress = -1;

    public TimeGraphItemView(Context context) {
        super(context);
    }

    public TimeGraphItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeGraphItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Cancels the earlier animator first, so only the newest one stays attached.
     */
    public void animateTo(int[] currentLoc, int[] finalLoc, int animationDuration, ValueAnimator animator) {
        if (this.animator != null) {
            this.animator.cancel();
        }
        this.animator = animator;
        applyCoordinates(currentLoc, finalLoc, animationDuration);
    }

    public final void applyCoordinates(int[] currentLoc, int[] finalLoc, int animationDuration) {
        // Animates only if the caller already started the animator and some value differs;
        // otherwise the values jump to finalLoc and a redraw is requested. Both arrays need at
        // least three entries.
        if (animator != null && animator.isStarted() &&
                (currentLoc[0] != finalLoc[0] || currentLoc[1] != finalLoc[1] || currentLoc[2] != finalLoc[2])) {
            coordinates = currentLoc;
            animator.addUpdateListener(new TimeGraphUpdateListener(this, currentLoc, finalLoc));
            animator.addListener(new TimeGraphEndListener(this, finalLoc));
        } else {
            coordinates = finalLoc;
            invalidate();
        }
    }

    /**
     * Called on every draw: a fresh Path keeps earlier segments from piling up, and a fresh Paint
     * undoes the stroke style set after the fill.
     */
    public final void initPaint() {
        paint = new Paint();
        path = new Path();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.graph_time_bg_color));
    }

    public int[] getCurrentCoordinates() {
        return coordinates;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // A center of -1 marks a "..." column, for which nothing is drawn.
        if (coordinates != null && coordinates[1] != -1) {
            initPaint();

            leftPoint = new Point(-(getWidth() / 2), coordinates[0]);
            centerPoint = new Point(getWidth() / 2, coordinates[1]);
            rightPoint = new Point((int) (getWidth() * 1.5f), coordinates[2]);

            bottomRightPoint = new Point(getWidth(), getHeight());
            bottomLeftPoint = new Point(-(getWidth() / 2), getHeight());
            topLeftPoint = new Point(-(getWidth() / 2), coordinates[0]);

            // First column: the shape starts at this column's centre and closes down to x = width
            // / 2, so nothing is filled to its left.
            if (coordinates[0] == -1) {
                path.moveTo(centerPoint.x, centerPoint.y);
                path.lineTo(rightPoint.x, rightPoint.y);
                path.lineTo(bottomRightPoint.x, bottomRightPoint.y);
                path.lineTo(bottomRightPoint.x / 2.0f, bottomLeftPoint.y);
                path.lineTo(centerPoint.x, centerPoint.y);
            } else if (coordinates[2] == -1) {
                path.moveTo(leftPoint.x, leftPoint.y);
                path.lineTo(centerPoint.x, centerPoint.y);
                path.lineTo(bottomRightPoint.x / 2.0f, bottomRightPoint.y);
                path.lineTo(bottomLeftPoint.x, bottomLeftPoint.y);
                path.lineTo(topLeftPoint.x, topLeftPoint.y);
            } else {
                path.moveTo(leftPoint.x, leftPoint.y);
                path.lineTo(centerPoint.x, centerPoint.y);
                path.lineTo(rightPoint.x, rightPoint.y);
                path.lineTo(bottomRightPoint.x, bottomRightPoint.y);
                path.lineTo(bottomLeftPoint.x, bottomLeftPoint.y);
                path.lineTo(topLeftPoint.x, topLeftPoint.y);
            }

            path.close();
            canvas.drawPath(path, paint);

            // The same Paint is reused as a 3 px round-capped outline, drawn only for segments
            // that have a neighbour.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setColor(getResources().getColor(R.color.graph_time_border_color));

            if (coordinates[0] != -1) {
                canvas.drawLine(-(getWidth() / 2f), coordinates[0], (float) getWidth() / 2, coordinates[1], paint);
            }
            if (coordinates[2] != -1) {
                canvas.drawLine((float) getWidth() / 2, coordinates[1], getWidth() * 1.5f, coordinates[2], paint);
            }
            canvas.save();
        }
    }

    // Used by the animator listeners while the column moves to its new shape.
    public float getAnimationProgress() {
        return animationProgress;
    }

    public void setAnimationProgress(float animationProgress) {
        this.animationProgress = animationProgress;
    }

    public int[] getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(int[] coordinates) {
        this.coordinates = coordinates;
    }
}
