/*
 * Turns raw touches on the score list into press and release callbacks with an adapter position.
 * It intercepts every event, so the list's children never handle touches themselves.
 */
package app.nps;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A simple gesture detector to handle button presses on the horizontal list of the first fragment
 *
 */

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener
{
	/**
	 * onPressed fires while the finger moves over a cell, and onReleased fires for any other
	 * action over a cell or when leaving the cells.
	 */
	public interface SelectionCallback
	{
		void onPressed(int index);

		void onReleased(int index);
	}

	public SelectionCallback callback;

	/**
	 * Last position touched; it starts at -1 and is not reset afterwards.
	 */
	public int pressedPosition;

	public RecyclerTouchListener(SelectionCallback callback)
	{
		this.callback = callback;
		pressedPosition = -1;
	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e)
	{
		// Intercepting everything routes all later events of the gesture to onTouchEvent.
		return true;
	}

	@Override
	public void onTouchEvent(RecyclerView rv, MotionEvent e)
	{
		View childView = rv.findChildViewUnder(e.getX(), e.getY());

		if (callback != null)
		{
			if (childView != null)
			{
				// Holds the child's adapter position, which may be RecyclerView.NO_POSITION if the
				// child is being removed.
				pressedPosition = rv.getChildAdapterPosition(childView);

				if (e.getAction() == MotionEvent.ACTION_MOVE)
				{
					// Only ACTION_MOVE counts as pressed; DOWN, UP and CANCEL all report a release
					// at the position under the finger.
					callback.onPressed(pressedPosition);
				}
				else
				{
					callback.onReleased(pressedPosition);
				}
			}
			else if (pressedPosition != -1)
			{
				callback.onReleased(pressedPosition);
			}
		}
	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept)
	{
		// Nothing to do here
	}
}
