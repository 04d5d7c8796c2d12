package app.nps;

/**
 * A delay runnable to wait for animation to end
 *
 */

public class CloseRunnable implements Runnable
{
	/**
	 * Listener whose fragment the delayed close acts on.
	 */
	public final CloseClickListener closeListener;

	public CloseRunnable(CloseClickListener closeClickListener)
	{
		this.closeListener = closeClickListener;
	}

	@Override
	public void run()
	{
		// Finishes the activity only after the slide-out animation had time to run.
		ScoreFragment.closeScreen(closeListener.fragment);
	}
}
