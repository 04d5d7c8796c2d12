/*
 * Closes the score page with a short slide-down animation of its container and finishes the
 * activity through CloseRunnable once the animation has had time to run.
 */
package app.nps;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

/**
 * Close button click listener
 *
 */

public class CloseClickListener implements View.OnClickListener
{
	public final ScoreFragment fragment;
	public final LinearLayout container;

	public CloseClickListener(ScoreFragment fragment, LinearLayout container)
	{
		this.fragment = fragment;
		this.container = container;
	}

	@Override
	public void onClick(View v)
	{
		final ViewPropertyAnimatorCompat mCompatViewPropertyAnimator = ViewCompat.animate(container);

		mCompatViewPropertyAnimator.x(container.getX());
		// Doubling the current y moves the container down by its own offset. It keeps x fixed so
		// the motion is purely vertical.
		mCompatViewPropertyAnimator.y(container.getY() * 2);

		mCompatViewPropertyAnimator.setDuration(100L);
		mCompatViewPropertyAnimator.start();

		// The 100 ms delay matches the animation duration, so the activity finishes only after the
		// slide completes.
		new Handler().postDelayed(new CloseRunnable(this), 100);
	}
}
