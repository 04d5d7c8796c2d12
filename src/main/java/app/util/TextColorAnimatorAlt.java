/*
 * Animator listener that writes every animated value into a TextView as its text color, casting it
 * to Integer, so only integer-valued animators can drive it.
 */
package app.util;

import android.animation.ValueAnimator;
import android.widget.TextView;

public final class TextColorAnimatorAlt implements ValueAnimator.AnimatorUpdateListener
{
	public final TextView view;

	public TextColorAnimatorAlt( TextView view )
	{
		this.view = view;
	}

	@Override
	public void onAnimationUpdate( ValueAnimator animation )
	{
		this.view.setTextColor( (Integer) animation.getAnimatedValue() );
	}
}
