package app.dialog;

import android.view.View;

import app.util.TouchFeedbackListener;

/**
 * Handles the ShareEarnDialog left button. It passes the dialog to DialogShower with false first,
 * and only then runs the primary callback if one is registered.
 */
class PromoLeftButtonClick implements TouchFeedbackListener.OnTapListener
{
	private final ShareEarnDialog owner;
	
	PromoLeftButtonClick(ShareEarnDialog owner)
	{
		this.owner = owner;
	}
	
	@Override
	public boolean onTap(View v)
	{
		new DialogShower().show(false, owner.getDialog());
		if (owner.getCallbacks() != null && owner.getCallbacks().getFirstCallback() != null)
		{
			owner.getCallbacks().getFirstCallback().onPrimary();
		}
		
		return false;
	}
}
