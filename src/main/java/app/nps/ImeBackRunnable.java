package app.nps;

import org.greenrobot.eventbus.EventBus;

/**
 * A delay runnable that re-enables the back key handling
 *
 */

public class ImeBackRunnable implements Runnable
{
	public final ImeBackListener listener;

	public ImeBackRunnable(ImeBackListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void run()
	{
		// Asks NpsFragment to take focus again for back key handling.
		EventBus.getDefault().post(new NpsEvent(7));
	}
}
