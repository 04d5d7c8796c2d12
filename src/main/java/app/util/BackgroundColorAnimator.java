/*
 * Update listener that copies each animated value into a view's background color; the animator
 * must produce Integer values or the cast fails.
 */
package app.util;

import android.animation.ValueAnimator;
import android.view.View;

public final class BackgroundColorAnimator implements ValueAnimator.AnimatorUpdateListener
{
	public final View view;

	public BackgroundColorAnimator( View view ) {
		this.view = view;
	}

	@Override
	public void onAnimationUpdate( ValueAnimator animation ) {
		this.view.setBackgroundColor( (Integer) animation.getAnimatedValue() );
	}
}
