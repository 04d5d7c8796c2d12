/*
 * Waits for the host's next global layout, then posts a CheckStateRunnable for the step after the
 * given delay. It stores the new handler and runnable on the host.
 */
package app.animation2;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewTreeObserver;

public class LayoutWaiter implements ViewTreeObserver.OnGlobalLayoutListener
{
	public final DashboardCache host;
	public final TutorialStep step;
	public final Activity activity;
	public final long delay;

	public LayoutWaiter(DashboardCache host, TutorialStep step, Activity activity, long delay)
	{
		this.host = host;
		this.step = step;
		this.activity = activity;
		this.delay = delay;
	}

	@Override
	public void onGlobalLayout()
	{
		// The listener removes itself first so it fires only once. Otherwise every later layout
		// pass would post another check.
		DashboardCache.getHost(host).getViewTreeObserver().removeOnGlobalLayoutListener(this);

		DashboardCache.setHandler(host, new Handler());
		DashboardCache.setCheckRunnable(host, new CheckStateRunnable(this));
		DashboardCache.getHandler(host).postDelayed(DashboardCache.getCheckRunnable(host), delay);
	}

}
