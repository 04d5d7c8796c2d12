/*
 * Handles the ShareEarnDialog right button by passing the dialog to DialogShower with false, then
 * running the secondary callback if set, the same callback the cancel listener runs.
 */
package app.dialog;

import android.view.View;

import app.util.TouchFeedbackListener;

class PromoRightButtonClick implements TouchFeedbackListener.OnTapListener
{
	private final ShareEarnDialog owner;
	
	PromoRightButtonClick(ShareEarnDialog owner)
	{
		this.owner = owner;
	}
	
	@Override
	public boolean onTap(View v)
	{
		new DialogShower().show(false, owner.getDialog());
		if (owner.getCallbacks() != null && owner.getCallbacks().getSecondCallback() != null)
		{
			owner.getCallbacks().getSecondCallback().onSecondary();
		}
		return false;
	}
}
