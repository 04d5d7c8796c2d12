/*
 * Draws three dots side by side and animates each dot's scale from 1 down to 0.3 and back over 750
 * ms, repeating forever. Start delays of 120, 240 and 360 ms make the dots pulse one after
 * another. Each animator's DotAnimatorListener writes into the shared scales array, which
 * drawIndicator reads on every frame.
 */
package ui.dots.animation;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.loading.indicator.IndicatorBase;

import java.util.ArrayList;

public class BouncingDotsIndicator extends IndicatorBase
{
    public float[] scales = new float[]{1.0f, 1.0f, 1.0f};

    public static float[] getScales(BouncingDotsIndicator indicator)
    {
        return indicator.scales;
    }

    @Override
    public ArrayList<ValueAnimator> createAnimators()
    {
        ArrayList<ValueAnimator> animators = new ArrayList<>();

        int[] delays = new int[]{120, 240, 360};

        for (int i = 0; i < 3; i++)
        {
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.3f, 1);
            scaleAnim.setDuration(750);
            scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnim.setStartDelay(delays[i]);
            putUpdateListener(scaleAnim, new DotAnimatorListener(this, i));
            animators.add(scaleAnim);
        }

        return animators;
    }

    @Override
    public void drawIndicator(Canvas canvas, Paint paint)
    {
        // Three diameters plus two 4 px gaps fill the shorter side: for a 100 x 60 area the radius
        // is (60 - 8) / 6 ≈ 8.67. x is the first dot's center, so the middle dot sits at x + 2r +
        // 4, the horizontal center.
        float radius = (Math.min(getWidth(), getHeight()) - 4 * 2) / 6f;
        float x = getWidth() / 2f - (radius * 2 + 4);
        float y = getHeight() / 2f;

        for (int i = 0; i < 3; i++)
        {
            canvas.save();
            float translateX = (x + radius * 2 * i) + 4 * i;
            canvas.translate(translateX, y);
            float scale = scales[i];
            canvas.scale(scale, scale);
            canvas.drawCircle(0, 0, radius, paint);
            canvas.restore();
        }
    }
}
