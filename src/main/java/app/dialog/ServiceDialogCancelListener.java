/*
 * Cancelling the ServiceDialog calls onSecondAction on the second callback, matching the bottom
 * button but without passing the dialog to DialogShower.
 */
package app.dialog;

import android.content.DialogInterface;

class ServiceDialogCancelListener implements DialogInterface.OnCancelListener
{
	
	private final ServiceDialog owner;
	
	ServiceDialogCancelListener(ServiceDialog owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onCancel(DialogInterface dialog)
	{
		if (owner.listeners != null && owner.listeners.secondCallback != null)
		{
			owner.listeners.secondCallback.onSecondAction();
		}
	}
}
