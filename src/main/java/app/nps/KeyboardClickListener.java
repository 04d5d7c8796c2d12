/*
 * Opens the keyboard when the area around the feedback field is tapped, by focusing the field
 * through WriteTextFragment.
 */
package app.nps;

import android.view.View;

/**
 * Edit text click listener
 *
 */

public class KeyboardClickListener implements View.OnClickListener
{
	public final WriteTextFragment fragment;

	public KeyboardClickListener(WriteTextFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		WriteTextFragment.requestKeyboard(fragment);
	}
}
