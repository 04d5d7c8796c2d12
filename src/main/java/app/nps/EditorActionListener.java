/*
 * Watches the feedback field for the keyboard's Done action. A second later it restores
 * NpsFragment's back-key handling by posting event type 7 through EditorDoneRunnable.
 */
package app.nps;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Edit text action listener
 *
 */

public class EditorActionListener implements TextView.OnEditorActionListener
{
	public final WriteTextFragment fragment;

	public EditorActionListener(WriteTextFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		if (actionId == EditorInfo.IME_ACTION_DONE)
		{
			// The one-second delay gives the keyboard time to close before focus and the key
			// listener are reclaimed by the host view.
			new Handler().postDelayed(new EditorDoneRunnable(this), 1000);
		}

		// Returning false lets the text field still run its own default Done handling.
		return false;
	}
}
