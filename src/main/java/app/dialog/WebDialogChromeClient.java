package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * When the loaded page asks to close its window, clears isLoading and passes the dialog to
 * DialogShower with false. Both steps are skipped if the context is null or the activity is
 * finishing.
 */
public class WebDialogChromeClient extends WebChromeClient
{
	
	public final MigrateDialog owner;
	public final Dialog dialog;
	
	public WebDialogChromeClient(MigrateDialog owner, Dialog dialog)
	{
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onCloseWindow(WebView window)
	{
		super.onCloseWindow(window);
		if (owner.context == null || ((Activity) owner.context).isFinishing())
		{
			return;
		}
		
		owner.isLoading = false;
		new DialogShower().show(false, dialog);
	}
}
