/*
 * Runs 250 ms after the next button is pressed on the text page, once NextButtonListener has
 * hidden the keyboard, and moves the pager to the thank-you page. It then decides from the mark
 * whether the report is sent now or held for the rate offer.
 */
package app.nps;

import android.view.View;

import com.norvotix.R;

import app.notification.NotificationScheduler;
import app.util.RemoteConfigReader;

/**
 * A delay runnable to wait for keyboard to hide
 *
 */

public class AdvanceRunnable implements Runnable
{
	public final NextButtonListener clickListener;

	public AdvanceRunnable(NextButtonListener clickListener)
	{
		this.clickListener = clickListener;
	}

	@Override
	public void run()
	{
		NpsFragment.getViewPager(clickListener.fragment).setCurrentItem(2, true);

		// A mark of -1, meaning nothing was picked, never reaches this threshold.
		if (NpsFragment.getMark(clickListener.fragment) >= 7)
		{
			NotificationScheduler scheduler = new NotificationScheduler();
			scheduler.scheduleRateNotification(clickListener.fragment.getActivity());
		}
		// Example: mark 9 with an offer score of 8 keeps the report unsent and relabels the
		// button. With an offer score of 10, the title is hidden and the report goes out now.
		if (NpsFragment.getMark(clickListener.fragment) >= new RemoteConfigReader().getNpsOfferScore(clickListener.fragment.getActivity()))
		{
			// Marks the report as pending so that onDestroyView sends it with rated=false if the
			// user leaves without pressing the button again.
			NpsFragment.setSubmitted(clickListener.fragment, true);
			NpsFragment.getNextButtonTitle(clickListener.fragment).setText(clickListener.fragment.getResources().getString(R.string.nps_screen_3_text_3));
		}
		else
		{
			NpsFragment.getNextButtonTitle(clickListener.fragment).setVisibility(View.GONE);
			// Sent with rated=false because no store offer is shown on this path.
			NpsFragment.submitReport(clickListener.fragment, false);
		}
	}
}
