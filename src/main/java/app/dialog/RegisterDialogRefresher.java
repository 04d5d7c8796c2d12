/*
 * Rebuilds a RegisterDialog by dismissing a showing dialog and, unless the activity is finishing,
 * replacing it with a fresh Dialog. The fresh Dialog is needed because show() requests a window
 * feature before setting content.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;

class RegisterDialogRefresher implements DialogAction
{
	private final RegisterDialog owner;
	
	RegisterDialogRefresher(RegisterDialog owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void execute()
	{
		//Memory cleanup.
		if (owner.dialog != null && owner.dialog.isShowing())
		{
			owner.dismiss();
		}
		
		//Open new dialog.
		if (!((Activity) owner.context).isFinishing())
		{
			owner.dialog = new Dialog(owner.context);
			owner.show(false);
		}
	}
}
