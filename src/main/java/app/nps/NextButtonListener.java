/*
 * Drives the next button through the three pages, choosing its action from the pager's current
 * page.
 */
package app.nps;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.norvotix.R;

import app.util.AppUtils;

/**
 * The next button click listener
 *
 */

public class NextButtonListener implements View.OnClickListener
{
	public final NpsFragment fragment;

	public NextButtonListener(NpsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view)
	{
		switch (NpsFragment.getViewPager(fragment).getCurrentItem())
		{
			case 0:
			{
				NpsFragment.getViewPager(fragment).setCurrentItem(1, true);
				// The label switches to the text page's wording at the same time as the page
				// changes.
				NpsFragment.getNextButtonTitle(fragment).setText(fragment.getResources().getString(R.string.nps_screen_2_text_3));
				break;
			}
			case 1:
			{
				AppUtils.hideKeyboardFromActivity((Activity) fragment.getActivity());
				// The 250 ms delay lets the keyboard hide before AdvanceRunnable moves on and
				// possibly sends the report.
				new Handler().postDelayed(new AdvanceRunnable(this), 250);
				break;
			}
			case 2:
			{
				if (fragment.getActivity() != null)
				{
					// Clearing the pending flag first stops onDestroyView from sending a second
					// report after this one.
					NpsFragment.setSubmitted(fragment, false);
					NpsFragment.submitReport(fragment, true);
					AppUtils.openStoreListing(fragment.getActivity());
					// completed makes NpsFragment finish the activity in onResume when the user
					// returns from the store.
					NpsFragment.setCompleted(fragment, true);
				}
				break;
			}
			default: break;
		}
	}
}
