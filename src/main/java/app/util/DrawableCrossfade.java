/*
 * Runnable that cross-fades a view's background between two drawable resources. Each run loads
 * both drawables and wraps them in a new TransitionDrawable with the first as the starting layer.
 * It then replaces the view's background with it and starts the fade to the second layer over
 * durationMs milliseconds. Running it again restarts from the first drawable.
 */
package app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;

public final class DrawableCrossfade implements Runnable
{
	public final Context context;
	public final int fromDrawableRes;
	public final int toDrawableRes;
	public final View view;
	public final int durationMs;

	public DrawableCrossfade( Context context, int fromDrawableRes, int toDrawableRes, View view, int durationMs ) {
		this.context = context;
		this.fromDrawableRes = fromDrawableRes;
		this.toDrawableRes = toDrawableRes;
		this.view = view;
		this.durationMs = durationMs;
	}

	@Override
	public void run()
	{
		Drawable[] array = { ContextCompat.getDrawable( context, fromDrawableRes ), ContextCompat.getDrawable( context, toDrawableRes ) };
		TransitionDrawable transitionDrawable = new TransitionDrawable( array );
		view.setBackground( transitionDrawable );
		transitionDrawable.startTransition( durationMs );
	}
}
