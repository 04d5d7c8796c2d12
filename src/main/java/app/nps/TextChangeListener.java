/*
 * Mirrors the feedback field into NpsFragment by posting its full text as event type 5 on every
 * change.
 */
package app.nps;

import android.text.Editable;
import android.text.TextWatcher;

import org.greenrobot.eventbus.EventBus;

/**
 * On text changed listener
 *
 */

public class TextChangeListener implements TextWatcher
{
	public final WriteTextFragment fragment;

	public TextChangeListener(WriteTextFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
		//Nothing to do here
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// Reads the whole field rather than the changed range, so the event always holds the
		// complete current text, including an empty string after deletion.
		EventBus.getDefault().post(new NpsEvent(5, WriteTextFragment.getEditText(fragment).getText().toString()));
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		// Nothing to do here
	}
}
