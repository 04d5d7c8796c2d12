/*
 * Runnable that widens a view's touch area: AppUtils.createTouchDelegate builds a delegate for
 * touchArea padded by paddingPx, which is then installed on view. Nothing happens if the activity
 * is finishing or view is null, and a null delegate leaves the view's current one in place.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.TouchDelegate;
import android.view.View;

public final class DelayedTouchArea implements Runnable
{
	public final Activity activity;
	public final View view;
	public final View touchArea;
	public final int paddingPx;

	public DelayedTouchArea( Activity activity, View view, View touchArea, int paddingPx )
	{
		this.activity = activity;
		this.view = view;
		this.touchArea = touchArea;
		this.paddingPx = paddingPx;
	}

	@Override
	public void run()
	{
		if ( !activity.isFinishing() && view != null ) {
			TouchDelegate delegate = AppUtils.createTouchDelegate( (Context) activity, touchArea, paddingPx );
			if ( delegate != null )
				view.setTouchDelegate( delegate );
		}
	}
}
