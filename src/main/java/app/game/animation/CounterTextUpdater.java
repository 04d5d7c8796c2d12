/*
 * Writes each integer the ValueAnimator produces into a text view, so a counter visibly steps
 * through the animated numbers.
 */
package app.game.animation;

import android.animation.ValueAnimator;

import com.norvotix.activities.baseGames.AbstractActivity;
import com.norvotix.widgets.textview.TextViewCustom;

public class CounterTextUpdater implements ValueAnimator.AnimatorUpdateListener
{
    public final TextViewCustom textView;
    public final AbstractActivity activity;

    public CounterTextUpdater(AbstractActivity activity, TextViewCustom textView)
    {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast assumes an int-valued animator, such as one made with ValueAnimator.ofInt. A
        // float-valued animator would throw ClassCastException here.
        int value = (int) animation.getAnimatedValue();

        textView.setText(String.valueOf(value));
    }

}
