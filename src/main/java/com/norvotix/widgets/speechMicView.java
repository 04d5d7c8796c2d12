/*
 * Draws a pulsing microphone button: a square RelativeLayout holding five centered filled circles
 * of shrinking size, with the mic icon added last on top. Colors and icon come from styled
 * attributes or configure and are drawn into the circle bitmaps by buildRings, which first calls
 * reset to clear the views and pending callbacks. buildRings then starts the pulse with
 * animateChild(4), and each circle animation is handed to a MicPulseAnimationListener together
 * with its position and scale.
 */
package com.norvotix.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.levels.tabs.MicPulseAnimationListener;

import com.norvotix.R;

public class speechMicView extends RelativeLayout
{
    /**
     * Created lazily by animateChild on the calling thread; reset removes the two runnables from
     * it but keeps the handler.
     */
    public Handler handler;
    public Runnable firstRunnable;
    public Runnable secondRunnable;

    /**
     * Field initializers run after the RelativeLayout constructor, so getResources is already
     * usable here.
     */
    public int defaultPrimaryColor     = getResources().getColor(R.color.transparent);
    public int defaultSecondaryColor   = getResources().getColor(R.color.transparent);
    public int defaultIconRes          = R.drawable.speech_img;

    public int primaryColor            = defaultPrimaryColor;
    public int secondaryColor          = defaultSecondaryColor;
    public int iconRes                 = defaultIconRes;

    public speechMicView(Context context)
    {
        super(context);
        buildRings(500);
    }

    public speechMicView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Attributes are read before buildRings because the colors and icon are drawn into the
        // child views when they are built.
        if (attrs != null)
        {
            final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.speechRecognizerView, 0, 0);

            readAttributes(a);

            a.recycle();
        }

        buildRings(500);
    }

    public speechMicView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        if (attrs != null)
        {
            final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.speechRecognizerView, defStyleAttr, 0);

            readAttributes(a);

            a.recycle();
        }

        buildRings(500);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Shrinks the longer side to the shorter one, so 300x200 becomes 200x200 and the centered
        // circles sit in a square.
        if (getMeasuredHeight() > getMeasuredWidth())
            setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
        else if (getMeasuredWidth() > getMeasuredHeight())
            setMeasuredDimension(getMeasuredHeight(), getMeasuredHeight());
    }

    public void configure(int primaryColor, int secondaryColor, int size)
    {
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        // A rebuild is needed because the colors are drawn into bitmaps; changing the fields alone
        // would leave the old circles on screen.
        this.buildRings(size);
    }

    public final void reset()
    {
        // The in-layout variant removes the views without requesting a new layout pass.
        removeAllViewsInLayout();

        if (handler != null)
        {
            if(firstRunnable != null) {
                handler.removeCallbacks(firstRunnable);
            }
            if(secondRunnable != null) {
                handler.removeCallbacks(secondRunnable);
            }
        }
    }

    // Adds five shrinking circles and the mic icon on top, all centered, then starts the pulse.
    public final void buildRings(int size)
    {
        reset();

        // There are six children: indexes 0 to 4 are circles and index 5 is the icon.
        int rings = 6;

        int parentSize = size;
        int minParentSize = parentSize / 2;
        int reducedSize;

        // A failed bitmap allocation or any exception ends the build quietly, keeping the children
        // added so far and skipping the pulse.
        try
        {
            int currentParentSize;

            for (int ring = 0; ring < rings; ring++)
            {
                // With size 500 the step is (500 - 250) / 5 = 50, so the children get 450, 400,
                // 350, 300, 250 and 200 pixels; the icon's 200 is then divided by 1.7, giving 117.
                reducedSize = (parentSize - minParentSize) / (rings - 1);
                currentParentSize = parentSize - reducedSize * (ring + 1);

                ImageView child = new ImageView(getContext());

                if (ring == 5)
                {
                    child.setImageResource(this.iconRes);

                    currentParentSize = (int) (currentParentSize / 1.7f);
                }
                else
                {
                    Bitmap bitmap = Bitmap.createBitmap(currentParentSize, currentParentSize, Bitmap.Config.ARGB_8888); // Create an image that will be used as a drawing buffer
                    Canvas canvas = new Canvas(bitmap); // Create a canvas, that will draw on the image
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    // The innermost circle, index 4, uses secondaryColor; the four outer circles
                    // use primaryColor.
                    paint.setColor(ring == 4 ? this.secondaryColor : this.primaryColor);

                    canvas.drawCircle(currentParentSize / 2, currentParentSize / 2, currentParentSize / 2, paint);

                    child.setImageBitmap(bitmap);
                }

                LayoutParams childParams = new LayoutParams(currentParentSize, currentParentSize);

                childParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                childParams.addRule(RelativeLayout.CENTER_VERTICAL);

                // Adding at index ring keeps the larger circles underneath, so each smaller circle
                // and finally the icon draw on top.
                addView(child, ring, childParams);
            }

            animateChild(4);
        }
        catch (OutOfMemoryError | Exception me)
        {
        }
    }

    public void readAttributes(TypedArray a)
    {
        // Indexes follow the declaration order of the speechRecognizerView styleable: index 1 is
        // read as the primary color, index 0 as the secondary color and index 2 as the icon.
        primaryColor = a.getColor(1, this.defaultPrimaryColor);
        secondaryColor = a.getColor(0, this.defaultSecondaryColor);
        iconRes = a.getResourceId(2, this.defaultIconRes);
    }

    public final void animateChild(int position)
    {
        if (handler == null)
            handler = new Handler();

        // With all six children this is 5, so only circle positions 0 to 4 animate, and the icon
        // is reached only through position 4. With one child or none, nothing happens.
        float totalSize = (float) (getChildCount() - 1);

        if (totalSize > 0 && position < totalSize)
        {
            // Inner circles pulse more: position 4 scales to 1.15, position 2 to 1.10 and position
            // 0 to 1.05.
            float toScale = 1.15f - (0.025f * (4f - position));

            if (position == 4)
            {
                // The icon grows to the same scale over 300 ms and, with one reversed repeat,
                // shrinks back over another 300 ms.
                ScaleAnimation icon = new ScaleAnimation(1f, toScale, 1f, toScale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                icon.setRepeatCount(1);
                icon.setRepeatMode(Animation.REVERSE);
                icon.setDuration(300);
                icon.setInterpolator(new AccelerateInterpolator());

                ImageView targetMicView = ((ImageView) getChildAt(5));

                if (targetMicView != null)
                    targetMicView.startAnimation(icon);
            }

            Log.d("vverver", "onStart: " + position + " " + toScale);

            ScaleAnimation scaleAnimation = new ScaleAnimation(1f, toScale, 1f, toScale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

            // fillAfter keeps the circle at its enlarged scale once the animation ends.
            scaleAnimation.setFillAfter(true);
            // The innermost circle waits 150 ms and then grows over 150 ms, against 100 ms for the
            // other circles.
            if (position == 4)
                scaleAnimation.setStartOffset(150);
            scaleAnimation.setDuration(position == 4 ? 150 : 100);
            scaleAnimation.setInterpolator(new LinearInterpolator());

            ImageView targetView = ((ImageView) getChildAt(position));

            if (targetView != null)
                targetView.startAnimation(scaleAnimation);

            // The listener is given this view, the animated position and its scale.
            scaleAnimation.setAnimationListener(new MicPulseAnimationListener(this, position, toScale));
        }
    }
}
