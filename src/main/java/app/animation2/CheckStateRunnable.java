/*
 * Decides how a tutorial step is played once layout has settled. The choice rests on the step's
 * code, the tutorial values stored in PreferenceStore, and whether the step's views are visible.
 * Codes 201 and 301, codes 209, 304 and 306, and all other codes each read a different preference
 * key and start a different DashboardCache runner. Non-skippable steps always get a delay of zero.
 * Skippable ones wait the host's start or step delay.
 */
package app.animation2;

import android.util.Log;
import android.view.View;

import app.util.PreferenceStore;

public class CheckStateRunnable implements Runnable
{
	public final LayoutWaiter wrapper;

	public CheckStateRunnable(LayoutWaiter wrapper)
	{
		this.wrapper = wrapper;
	}

	@Override
	public void run()
	{
		long timerDelay = 0;
		Log.d("vrevrerv", wrapper.step.getCode() + " " + PreferenceStore.getTutorialValue(wrapper.activity, DashboardCache.KEY_FIRST, wrapper.step.getCode()));
		switch(wrapper.step.getCode())
		{
			case 201:
			case 301:
				timerDelay += DashboardCache.getStartDelay(wrapper.host);
				// A step goes ahead only while its stored value is zero or below. KEY_PAIR is read
				// only after KEY_FIRST is already positive, so the first-time run and the delayed
				// run never both start.
				if(PreferenceStore.getTutorialValue(wrapper.activity, DashboardCache.KEY_FIRST, wrapper.step.getCode()) <= 0)
				{
					DashboardCache.runStep(wrapper.host, wrapper.activity, wrapper.step, !wrapper.step.isSkippable() ? 0 : timerDelay);
				}
				else if(PreferenceStore.getTutorialValue(wrapper.activity, DashboardCache.KEY_PAIR, wrapper.step.getCode()) <= 0)
				{
					DashboardCache.runStepDelayed(wrapper.host, wrapper.activity, wrapper.step, !wrapper.step.isSkippable() ? 0 : timerDelay, false);
				}
				break;
			// default is written before the 209/304/306 cases, but it still matches only codes not
			// listed. Every branch ends in break, so nothing falls through.
			default:
				timerDelay += DashboardCache.getStepDelay(wrapper.host);
				Log.d("verewfrewfer", PreferenceStore.getTutorialValue(wrapper.activity, DashboardCache.KEY_SECOND, wrapper.step.getCode()) + " ");
				if(PreferenceStore.getTutorialValue(wrapper.activity, DashboardCache.KEY_SECOND, wrapper.step.getCode()) <= 0)
				{
					if(wrapper.step.getSecondaryView() != null && wrapper.step.getSecondaryView().getVisibility() == View.VISIBLE)
					{
						DashboardCache.runHandStep(wrapper.host, wrapper.activity, wrapper.step, !wrapper.step.isSkippable() ? 0 : timerDelay);
					}
					else
					{
						// With no visible secondary view, the step is run delayed by an extra 1000
						// ms. The last flag is true only for code -1.
						DashboardCache.runStepDelayed(wrapper.host, wrapper.activity, wrapper.step, !wrapper.step.isSkippable() ? 0 : timerDelay + 1000, wrapper.step.getCode() == -1);
					}
				}
				break;
			case 209:
			case 304:
			case 306:
				timerDelay += DashboardCache.getStepDelay(wrapper.host);
				if(PreferenceStore.getTutorialValue(wrapper.activity, DashboardCache.KEY_THIRD, wrapper.step.getCode()) <= 0)
				{
					// With both views visible the step starts a chained run. With only the primary
					// visible it runs delayed with zero delay. With neither visible nothing
					// starts.
					if(wrapper.step.getPrimaryView() != null && wrapper.step.getPrimaryView().getVisibility() == View.VISIBLE && wrapper.step.getSecondaryView() != null && wrapper.step.getSecondaryView().getVisibility() == View.VISIBLE)
					{
						DashboardCache.runChainStep(wrapper.host, wrapper.activity, wrapper.step, !wrapper.step.isSkippable() ? 0 : timerDelay);
					}
					else if(wrapper.step.getPrimaryView() != null && wrapper.step.getPrimaryView().getVisibility() == View.VISIBLE)
					{
						DashboardCache.runStepDelayed(wrapper.host, wrapper.activity, wrapper.step, 0, false);
					}
				}
				break;
		}
	}

}
