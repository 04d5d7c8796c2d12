/*
 * Slides the hint hand in from the screen's right edge and passes the step to runStep with 7000.
 * With no hint view it does nothing.
 */
package app.animation2;

import android.app.Activity;

public class ShowNextRunnable implements Runnable
{
	public final DashboardCache host;
	public final TutorialStep step;
	public final Activity activity;

	public ShowNextRunnable(DashboardCache host, TutorialStep step, Activity activity)
	{
		this.host = host;
		this.step = step;
		this.activity = activity;
	}

	@Override
	public void run()
	{
		if(DashboardCache.getHintView(host) != null)
		{
			DashboardCache.getHintView(host).showHandAt(step.isSkippable(), DashboardCache.getScreenWidth(host), DashboardCache.getScreenHeight(host));
			DashboardCache.runStep(host, activity, step, 7000);
		}
	}
}
