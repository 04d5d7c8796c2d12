/*
 * Bridges the score row's touch callbacks to the rest of the flow. Each callback posts the
 * position as the mark and updates the adapter's highlight.
 */
package app.nps;

import org.greenrobot.eventbus.EventBus;

/**
 * Selection / Release callback handler for the recycler view
 *
 */

public class SelectionHandler implements RecyclerTouchListener.SelectionCallback
{
	public final ScoreFragment fragment;
	public final NpsAdapter adapter;

	public SelectionHandler(ScoreFragment fragment, NpsAdapter adapter)
	{
		this.fragment = fragment;
		this.adapter = adapter;
	}

	@Override
	public void onPressed(int position)
	{
		// The position is sent as text because NpsFragment parses event data with Integer.valueOf;
		// since labels are 0–10, position 7 means score 7.
		EventBus.getDefault().post(new NpsEvent(1, String.valueOf(position)));
		// true shows the raised top label while the finger is still down.
		adapter.setSelected(position, true);
	}

	@Override
	public void onReleased(int position)
	{
		// A release also posts the mark, so a tap with no movement still selects a score.
		EventBus.getDefault().post(new NpsEvent(1, String.valueOf(position)));
		adapter.setSelected(position, false);
	}
}
