package app.dialog;

import android.view.View;

import app.util.TouchFeedbackListener;

/**
 * Handles FreeTrialDialog's first button without activating a trial: it runs the owner's callback
 * when both holder and callback exist, then passes the dialog to DialogShower with false.
 */
class InviteFirstButtonClick implements TouchFeedbackListener.OnTapListener
{
	private final FreeTrialDialog owner;
	
	InviteFirstButtonClick(FreeTrialDialog owner)
	{
		this.owner = owner;
	}
	
	@Override
	public boolean onTap(View v)
	{
		if (owner.getCallbacks() != null && owner.getCallbacks().getCallback() != null)
		{
			owner.getCallbacks().getCallback().handle();
		}
		
		new DialogShower().show(false, owner.getDialog());
		return false;
	}
}
