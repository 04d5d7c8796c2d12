/*
 * Runnable that sets a view's alpha to 1, making it fully opaque, whenever it runs.
 */
package app.util;

import android.view.View;

public class DelayedAlphaRunnable implements Runnable
{
	public final AppUtils owner;
	public final View view;

	public DelayedAlphaRunnable( AppUtils owner, View view )
	{
		this.owner = owner;
		this.view = view;
	}

	@Override
	public void run()
	{
		view.setAlpha( 1 );
	}
}
