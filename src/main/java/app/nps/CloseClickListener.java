package app.nps;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import b.i.j.B;
import b.i.j.H;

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
		// Slides the container down to twice its Y over 100 ms, then closes after the same delay.
		final H mCompatViewPropertyAnimator = B.a(container);

		mCompatViewPropertyAnimator.d(container.getX());
		mCompatViewPropertyAnimator.e(container.getY() * 2);

		mCompatViewPropertyAnimator.a(100L);
		mCompatViewPropertyAnimator.c();

		// Delay matches the 100 ms animation so the screen closes once it has moved.
		new Handler().postDelayed(new CloseRunnable(this), 100);
	}
}
