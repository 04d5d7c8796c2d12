/*
 * Points the hint hand at the center of a step's primary view, creating and attaching the hint
 * view on first use. On an AbstractActivity that is not busy, it may also open a score or review
 * popup. Unless silent is set, it asks the host to schedule the next step with 6000.
 */
package app.animation2;

import android.app.Activity;
import android.util.Log;

import com.norvotix.R;
import com.norvotix.activities.baseGames.AbstractActivity;

import app.util.AppUtils;

public class ShowPointRunnable implements Runnable
{
	public final DashboardCache host;
	public final Activity activity;
	public final TutorialStep step;
	public final boolean silent;

	public ShowPointRunnable(DashboardCache host, Activity activity, TutorialStep step, boolean silent)
	{
		this.host = host;
		this.activity = activity;
		this.step = step;
		this.silent = silent;
	}

	@Override
	public void run()
	{
		Log.d("uhrtluhegui", "showSceneShowPoint");
		// If the container is null, the new hint view is stored but not attached to any layout.
		if(DashboardCache.getHintView(host) == null)
		{
			DashboardCache.setHintView(host, new HintView(activity));
			if(DashboardCache.getContainer(host) != null)
			{
				DashboardCache.getContainer(host).addView(DashboardCache.getHintView(host));
			}
		}

		if(DashboardCache.getHintView(host) != null && step.getPrimaryView() != null)
		{
			int[] position = AppUtils.getViewOffset(activity, step.getPrimaryView());

			float posX, posY;
			// Example: a view at (40, 600) measuring 200×80 gives the target (140, 640).
			posX = position[0] + step.getPrimaryView().getMeasuredWidth() * 0.5f;
			posY = position[1] + step.getPrimaryView().getMeasuredHeight() * 0.5f;

			Log.d("fkevenvore", position[0] + " " + posX + " " + step.getPrimaryView().getMeasuredWidth() + " " + position[1] + " " + posY + " " + step.getPrimaryView().getMeasuredHeight());

			float offsetMenuY = 0;

			float adjustY = activity.getResources().getDimensionPixelSize(R.dimen.padding_small);
			if(step.getCode() == 209 || step.getCode() == 304)
				offsetMenuY = adjustY;

			// isSkippable decides whether the hand fades in, and silent is passed on as fromSide
			// for the hand pulse.
			DashboardCache.getHintView(host).showHandOnRow(step.isSkippable(), posX, posY + offsetMenuY, DashboardCache.getScreenHeight(host), silent);

			if(activity instanceof AbstractActivity)
			{
				if (!((AbstractActivity) activity).isBusy())
				{
					// A request code other than -1 takes precedence, and the id list is used only
					// when there is none. A busy activity shows neither popup.
					if(step.getRequestCode() != -1)
					{
						((AbstractActivity) activity).showScorePopup(step.getRequestCode(), false, 1L);
					}
					else if(step.getIds() != null)
					{
						((AbstractActivity) activity).showReviewPopup(step.getIds(), false);
					}
				}
			}

			// Silent runs end here, so no follow-up is scheduled.
			if(!silent)
			{
				host.scheduleNext(activity, step, 6000);
			}
		}
	}

}
