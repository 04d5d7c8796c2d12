/*
 * When the ShareEarnDialog is cancelled, runs the owner's secondary callback if set, the same call
 * the right button makes, minus the DialogShower step.
 */
package app.dialog;

import android.content.DialogInterface;

class PromoDialogCancelListener implements DialogInterface.OnCancelListener
{
	
	private final ShareEarnDialog owner;
	
	PromoDialogCancelListener(ShareEarnDialog owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onCancel(DialogInterface dialog)
	{
		if (owner.getCallbacks() != null && owner.getCallbacks().getSecondCallback() != null)
		{
			owner.getCallbacks().getSecondCallback().onSecondary();
		}
	}
}
