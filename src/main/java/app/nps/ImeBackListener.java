/*
 * Reacts when the keyboard is dismissed with back from the feedback field. One second later it
 * posts event type 7 through ImeBackRunnable so NpsFragment reclaims focus and back-key handling.
 */
package app.nps;

import android.os.Handler;

import com.norvotix.fragments.nps.EditTextBackEvent;

/**
 * Keyboard hide listener
 *
 */

public class ImeBackListener implements EditTextBackEvent.OnImeBackListener
{
	public final WriteTextFragment fragment;

	public ImeBackListener(WriteTextFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onImeBack(EditTextBackEvent ctrl, String text)
	{
		new Handler().postDelayed(new ImeBackRunnable(this), 1000);
	}
}
