/*
 * Closes the flow from the thank-you page by posting event type 6, which NpsFragment handles by
 * setting the mark as the activity result and finishing.
 */
package app.nps;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

/**
 * Close button click listener
 *
 */

public class CloseButtonListener implements View.OnClickListener
{
	public final ThankYouFragment fragment;

	public CloseButtonListener(ThankYouFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		EventBus.getDefault().post(new NpsEvent(6));
	}
}
