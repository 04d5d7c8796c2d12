/*
 * Lets the user drag the pager down to dismiss the survey. The pager follows the finger, closes
 * past half its height, and springs back otherwise. The text page is excluded so that touches
 * there reach the feedback field.
 */
package app.nps;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

/**
 * Handler for the user drag gesture to dismiss the fragment
 *
 */

public class PagerDragListener implements View.OnTouchListener
{
	public final NpsFragment fragment;

	/**
	 * Pager y minus finger y at touch-down, kept so the pager does not jump to the finger.
	 */
	public float dragOffset;

	/**
	 * Resting y of the pager, captured on the first touch and used as the lower limit and the
	 * return target.
	 */
	public float startY;

	public boolean initialized;

	public PagerDragListener(NpsFragment fragment)
	{
		this.fragment = fragment;
		dragOffset = 0;
		startY = 0;
		initialized = false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// On the text page every touch is consumed here without any drag.
		if (NpsFragment.getViewPager(fragment).getCurrentItem() == 1) return true;

		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
			{
				// Captured once only, so later touches made while the pager is displaced do not
				// move the rest position.
				if (!initialized)
				{
					startY = NpsFragment.getViewPager(fragment).getY();
					initialized = true;
				}

				// Example: pager at y 100 and finger at raw y 400 give an offset of -300; moving
				// the finger to 550 then places the pager at 250.
				dragOffset = NpsFragment.getViewPager(fragment).getY() - event.getRawY();
				break;
			}
			case MotionEvent.ACTION_MOVE:
			{
				float y = event.getRawY() + dragOffset;

				// Upward drags past the rest position are ignored, so the pager only moves down.
				if (y > startY)
				{
					final ViewPropertyAnimatorCompat mCompatViewPropertyAnimator = ViewCompat.animate(NpsFragment.getViewPager(fragment));

					mCompatViewPropertyAnimator.x(NpsFragment.getViewPager(fragment).getX());
					mCompatViewPropertyAnimator.y(y);

					// Zero duration makes the pager track the finger without lag.
					mCompatViewPropertyAnimator.setDuration(0L);
					mCompatViewPropertyAnimator.start();
				}
				break;
			}
			case MotionEvent.ACTION_UP:
			{
				// Example: startY 0 and height 1000 make the threshold 500. Releasing at 600
				// dismisses; releasing at 400 springs back over 240 ms. The half height uses
				// integer division.
				if (NpsFragment.getViewPager(fragment).getY() > startY + NpsFragment.getViewPager(fragment).getHeight() / 2)
				{
					final ViewPropertyAnimatorCompat mCompatViewPropertyAnimator = ViewCompat.animate(NpsFragment.getViewPager(fragment));

					mCompatViewPropertyAnimator.x(NpsFragment.getViewPager(fragment).getX());
					mCompatViewPropertyAnimator.y(startY + NpsFragment.getViewPager(fragment).getHeight());

					mCompatViewPropertyAnimator.setDuration(75L);
					mCompatViewPropertyAnimator.start();

					// Closing after 50 ms, before the 75 ms slide ends, lets the finish begin
					// while the page is still leaving.
					new Handler().postDelayed(new DismissRunnable(this), 50);
				}
				else
				{
					final ViewPropertyAnimatorCompat mCompatViewPropertyAnimator = ViewCompat.animate(NpsFragment.getViewPager(fragment));

					mCompatViewPropertyAnimator.x(NpsFragment.getViewPager(fragment).getX());
					mCompatViewPropertyAnimator.y(startY);

					mCompatViewPropertyAnimator.setDuration(240L);
					mCompatViewPropertyAnimator.setInterpolator(new FastOutSlowInInterpolator());
					mCompatViewPropertyAnimator.start();
				}

				break;
			}
			default: break;
		}

		// Returning true for all events keeps the whole gesture, so the pager's own swipe paging
		// never sees these touches.
		return true;
	}
}
