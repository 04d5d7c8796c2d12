/*
 * Rebuilds a FreeTrialDialog by first running owner.execute() on a dialog that is still showing.
 * Then, unless the activity is finishing, it gives the owner a fresh Dialog and calls show(false).
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;

class InviteDialogRefresher implements DialogAction
{
	private final FreeTrialDialog owner;
	
	InviteDialogRefresher(FreeTrialDialog owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void execute()
	{
		//Memory cleanup.
		if (owner.dialog != null && owner.dialog.isShowing())
		{
			owner.execute();
		}
		
		//Open new dialog.
		if (!((Activity) owner.getContext()).isFinishing())
		{
			owner.dialog = new Dialog(owner.getContext());
			owner.show(false);
		}
	}
}
