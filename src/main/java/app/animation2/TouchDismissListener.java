/*
 * Dismisses the hint on any touch of the view this listener is attached to.
 */
package app.animation2;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

public class TouchDismissListener implements View.OnTouchListener
{
	public final DashboardCache owner;
	public final Activity activity;

	public TouchDismissListener(DashboardCache animation, Activity activity)
	{
		this.owner = animation;
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent)
	{
		owner.dismissHint(activity, -1, -1);
		// Returning false leaves the event unconsumed, so the touched view still handles it.
		return false;
	}
}
