/*
 * Handles the text page's back arrow by closing the keyboard and posting event type 2, which
 * NpsFragment turns into a return to the score page.
 */
package app.nps;

import android.app.Activity;
import android.view.View;

import app.util.AppUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Back button click listener
 *
 */

public class BackButtonListener implements View.OnClickListener
{
	public final WriteTextFragment fragment;

	public BackButtonListener(WriteTextFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		// The keyboard is closed before the page changes so that it does not stay open over the
		// score page.
		AppUtils.hideKeyboardFromActivity((Activity) fragment.getActivity());
		EventBus.getDefault().post(new NpsEvent(2));
	}
}
