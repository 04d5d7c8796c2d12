/*
 * Pulses the step's secondary view around its center, then queues a delayed run of the step to
 * follow.
 */
package app.animation2;

import android.app.Activity;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class PulseRunnable2 implements Runnable
{
	public final DashboardCache host;
	public final TutorialStep step;
	public final Activity activity;

	public PulseRunnable2(DashboardCache host, TutorialStep step, Activity activity)
	{
		this.host = host;
		this.step = step;
		this.activity = activity;
	}

	@Override
	public void run()
	{
		ScaleAnimation pulse = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		pulse.setDuration(550);
		// Repeat count 5 in REVERSE mode gives six 550 ms runs, 3300 ms in all. That matches the
		// delay passed to runStepDelayed below.
		pulse.setRepeatCount(5);
		pulse.setRepeatMode(Animation.REVERSE);

		// The pulsed view is stored on the host before the animation starts.
		DashboardCache.setPulseView(host, step.getSecondaryView());
		DashboardCache.getPulseView(host).startAnimation(pulse);
		DashboardCache.runStepDelayed(host, activity, step, 3300, false);
	}
}
