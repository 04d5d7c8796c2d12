/*
 * Rebuilds a ShareEarnDialog by closing a showing dialog through ShareEarnDialog.close. Then,
 * unless the activity is finishing, it gives the owner a fresh Dialog and calls show(). The
 * context must be an Activity for the cast.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;

class PromoDialogRefresher implements DialogAction
{
	private final ShareEarnDialog owner;
	
	PromoDialogRefresher(ShareEarnDialog owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void execute()
	{
		//Memory cleanup.
		if (owner.dialog != null && owner.dialog.isShowing())
		{
			ShareEarnDialog.close(owner);
		}
		
		//Open new dialog.
		if (!((Activity) owner.getContext()).isFinishing())
		{
			owner.dialog = new Dialog(owner.getContext());
			owner.show();
		}
	}
}
