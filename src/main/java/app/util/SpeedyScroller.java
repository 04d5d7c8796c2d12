/*
 * Smooth scroller for a SpeedyLinearLayoutManager that takes scroll directions from the manager.
 * calculateTimeForScrolling multiplies by zero, so every distance takes 0 ms: dx 500 gives 500 /
 * 100 * 0 = 0. calculateSpeedPerPixel returns the same 100 for any display density.
 */
package app.util;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

import com.norvotix.utils.SpeedyLinearLayoutManager;

public class SpeedyScroller extends LinearSmoothScroller
{
	private static final float MILLIS_PER_INCH = 100;

	public final SpeedyLinearLayoutManager manager;

	public SpeedyScroller( SpeedyLinearLayoutManager manager, Context context )
	{
		super( context );
		this.manager = manager;
	}

	@Override
	public PointF computeScrollVectorForPosition(int targetPosition)
	{
		return this.manager.computeScrollVectorForPosition( targetPosition );
	}

	@Override
	public float calculateSpeedPerPixel( DisplayMetrics displayMetrics)
	{
		return MILLIS_PER_INCH;
	}

	@Override
	public int calculateTimeForScrolling(int dx)
	{
		return (int)(dx / MILLIS_PER_INCH * 0.0F);
	}
}
