/*
 * Cancelling the RegisterDialog calls only onFirstAction. Both buttons also call that method last,
 * so it runs on every close path shown.
 */
package app.dialog;

import android.content.DialogInterface;

class RegisterDialogCancelListener implements DialogInterface.OnCancelListener
{
	
	private final RegisterDialog owner;
	
	RegisterDialogCancelListener(RegisterDialog owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onCancel(DialogInterface dialog)
	{
		if (owner.listeners != null && owner.listeners.callback != null)
		{
			owner.listeners.callback.onFirstAction();
		}
	}
}
