package app.nps;

/**
 * Delay runnable to wait for animation to end
 *
 */

public class DismissRunnable implements Runnable
{
	public final PagerDragListener listener;

	public DismissRunnable(PagerDragListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void run()
	{
		// Closes once the pager has slid far enough off screen.
		NpsFragment.closeFragment(listener.fragment);
	}
}
