/*
 * Cancelling the migration dialog clears the owner's isLoading flag, which MigrateDialog.show set
 * to true when building it.
 */
package app.dialog;

import android.content.DialogInterface;

public class WebDialogCancelListener implements DialogInterface.OnCancelListener
{
	
	public final MigrateDialog owner;
	
	public WebDialogCancelListener(MigrateDialog owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onCancel(DialogInterface dialog)
	{
		owner.isLoading = false;
	}
}
