/*
 * Animates the hint hand from the center of a step's primary view toward its secondary view, then
 * passes the step to DashboardCache.runChainStep with 2300. If the hint view is missing or either
 * view is not VISIBLE, it calls host.showHintOrSkip at the host's fallback Y instead.
 */
package app.animation2;

import android.app.Activity;
import android.view.View;

import app.util.AppUtils;

public class AnimatePairRunnable implements Runnable
{
	public final DashboardCache host;
	public final TutorialStep step;
	public final Activity activity;

	public AnimatePairRunnable(DashboardCache host, TutorialStep step, Activity activity)
	{
		this.host = host;
		this.step = step;
		this.activity = activity;
	}

	@Override
	public void run()
	{
		// Any failed check goes to the fallback branch, which passes -1 as the last argument.
		if(DashboardCache.getHintView(host) != null && step.getPrimaryView().getVisibility() == View.VISIBLE && step.getSecondaryView().getVisibility() == View.VISIBLE)
		{
			int[] startPositions = AppUtils.getViewOffset(activity, step.getPrimaryView());
			int[] endPositions = AppUtils.getViewOffset(activity, step.getSecondaryView());

			float startX, startY, endX, endY;
			startX = startPositions[0] + step.getPrimaryView().getMeasuredWidth() / 2f;
			startY = startPositions[1] + step.getPrimaryView().getMeasuredHeight() / 2f;
			// Example: a secondary view at x 300 with width 80 gives endX 340. Code 306 adds a
			// quarter of the width, giving 360.
			endX = endPositions[0] + step.getSecondaryView().getMeasuredWidth() / 2f + (step.getCode() == 306 ? step.getSecondaryView().getMeasuredWidth() / 4f : 0);
			endY = endPositions[1] + step.getPrimaryView().getMeasuredHeight() / 2f;
			// The argument order matters here. Start X, end X, start Y and end Y land in
			// showHandAtTarget's centrPosX, posX, posY and offsetY.
			DashboardCache.getHintView(host).showHandAtTarget(step.getCode(), step.isSkippable(), startX, endX, startY, endY);

			DashboardCache.runChainStep(host, activity, step, 2300);
		}
		else
		{
			host.showHintOrSkip(activity, step.getCode(), DashboardCache.getFallbackY(host), -1);
		}
	}

}
