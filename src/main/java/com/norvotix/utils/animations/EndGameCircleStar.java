/*
 * Draws a half-ring gauge with a star at its tip. onDraw paints the upper semicircle in the track
 * color, overlays a progress arc swept by angle degrees and places the star bitmap at the arc's
 * end. showProgress either animates angle from 0 up to 180 × progress or sets it at once. While
 * animationDone is false, each draw also moves a separate star ImageView in the parent, whose
 * endless spin animator is resumed on attach and cancelled on detach.
 */
package com.norvotix.utils.animations;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.norvotix.R;

import app.util.AppUtils;
import app.core.util.anim.AngleUpdateListener;
import app.core.util.anim.AnimationEndListener;
import app.core.util.anim.StarMoveListener;
import app.util.animation.ViewFadeAnimator;

public class EndGameCircleStar extends View {

    public Paint paint = new Paint();
    public RectF arcBounds = new RectF();
    public Bitmap starBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.eg_star_34);
    public int trackColor = Color.parseColor("#D8CDD8");
    public int progressColor = Color.parseColor("#F4A61F");
    public float strokeWidth = AppUtils.dpToPx(15);
    public float starHalfWidth = starBitmap.getWidth() / 2.0f;
    /**
     * The current sweep in degrees, from 0 to 180; showProgress sets it.
     */
    public int angle = 0;
    /**
     * The fraction of the half ring to fill; 1 means the full 180 degrees, and 0.5 ends the sweep
     * at 90.
     */
    public float progress = 1;
    public float starX = 0;
    public boolean animationDone = true;
    public float starY = 0;
    private ValueAnimator starAnimator;

    public EndGameCircleStar(Context context) {
        this(context, null);
    }

    public EndGameCircleStar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EndGameCircleStar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (starAnimator != null && !starAnimator.isStarted()) {
            starAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (starAnimator != null) {
            starAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final float width = getWidth();
        final float height = getHeight();
        float innerRadius;
        if (width > height) {
            innerRadius = height / 2 - strokeWidth / 2;
        } else {
            innerRadius = width / 2 - strokeWidth / 2;
        }

        Paint tickPaint = new Paint();
        tickPaint.setAntiAlias(true);
        tickPaint.setStrokeWidth(strokeWidth);
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeCap(Paint.Cap.ROUND);

        float centerX = width / 2;
        float centerY = height / 2;

        // Reduces to innerRadius + strokeWidth/2, so the ring's outer edge touches the top of the
        // view. E.g. a 400×300 view with a 45 px stroke gets innerRadius 127.5 and centerY 150.
        centerY = centerY - (centerY - innerRadius - strokeWidth / 2);

        // Left, top and right are pulled in by half the star width, but the bottom is not, so the
        // oval is half a star width taller than it is wide.
        arcBounds.set(centerX - innerRadius + starHalfWidth, centerY - innerRadius + starHalfWidth, centerX + innerRadius - starHalfWidth, centerY + innerRadius);

        tickPaint.setColor(trackColor);

        // Starting at 180 degrees, the left side, and sweeping clockwise covers the upper half.
        canvas.drawArc(arcBounds, 180f, 180f, false, tickPaint);

        tickPaint.setColor(progressColor);

        canvas.drawArc(arcBounds, 180f, angle, false, tickPaint);

        drawStar(canvas, (int) innerRadius);
    }

    public final void drawStar(Canvas canvas, int radius) {
        float circleTangentX = starHalfWidth;
        float circleTangentY = starHalfWidth;
        // the star travels a slightly wider angle than the drawn arc
        float radian = (int) (angle * 1.0277778f) - 90;
        // radian holds degrees, shifted by -90 so that angle 0 lands on the left. sin(-90°) = -1
        // gives x = starHalfWidth and y = radius, while angle 90 gives about (radius,
        // starHalfWidth), the top.
        float x = (float) (radius + (radius-circleTangentX) * Math.sin(Math.toRadians(radian)));
        float y = (float) (radius - (radius-circleTangentY) * Math.cos(Math.toRadians(radian)));
        // These offsets shift the point into view space, using integer division of the spare width
        // and of the spare space on the shorter side, each minus half the star width.
        float xC = (getWidth()-radius*2) / 2 - (int) circleTangentX;
        float yC = (Math.min(getWidth(),getHeight())-radius*2) / 2 - (int) circleTangentY;
        starX = x+xC;
        starY = y+yC;

        // The canvas star is drawn only while the sweep is short of its target, e.g. below 90 for
        // progress 0.5; once the target is reached it vanishes from the canvas.
        if(angle < (int) (progress*180)) {
            Matrix matrix = new Matrix();
            matrix.postRotate(angle, starBitmap.getWidth()/2f, starBitmap.getHeight()/2f);
            matrix.postTranslate(starX, starY);

            canvas.drawBitmap(starBitmap, matrix, paint);
        }

        if(!animationDone){
            placeStarView();
        }
    }

    public void showProgress(boolean showAnimation) {
        // animationDone takes the value of showAnimation, so the instant path leaves it false and
        // every later draw calls placeStarView.
        animationDone = showAnimation;

        if(showAnimation) {
            setVisibility(VISIBLE);

            ViewFadeAnimator animator = new ViewFadeAnimator();
            animator.fadeIn(this, 350,0);
            // E.g. progress 0.75 animates angle from 0 to 135 over 2 s after a 300 ms delay, while
            // the view fades in over 350 ms.
            ValueAnimator animValue = ValueAnimator.ofInt(0,
                    (int)(180*progress));
            animValue.addUpdateListener(new AngleUpdateListener(this));
            animValue.setStartDelay(300);
            animValue.setDuration(2000);
            animValue.setInterpolator(new AccelerateDecelerateInterpolator());
            animValue.addListener(new AnimationEndListener(this));
            animValue.start();
        } else {
            setVisibility(VISIBLE);
            angle = (int)(180*progress);
            invalidate();
        }
    }

    public final void placeStarView() {
        ViewGroup v = (ViewGroup) getParent();
        if(v!=null){
            ImageView starView = v.findViewById(R.id.starView);
            // The id lookup keeps one star view per parent: the first call creates it and starts
            // the spin, and later calls only move it to starX, starY.
            if(starView == null){
                ImageView newStarView = new ImageView(getContext());
                newStarView.setId(R.id.starView);
                newStarView.setImageResource(R.drawable.eg_star_34);
                v.addView(newStarView);
                newStarView.animate().x(starX).y(starY).setDuration(0).start();

                // Spins one full turn past the resting angle, e.g. from 179 to 539 for progress 1,
                // restarting every 4 s. It is kept in starAnimator so detaching can cancel it.
                ValueAnimator animator = ValueAnimator.ofFloat(180*progress-1, 180*progress+360-1);
                animator.addUpdateListener(new StarMoveListener(this, newStarView));
                animator.setDuration(4000);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setRepeatMode(ValueAnimator.RESTART);
                animator.start();
                starAnimator = animator;
            }else{
                starView.animate().x(starX).y(starY).setDuration(0).start();
            }
        }
    }
}
