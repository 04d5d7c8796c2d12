package app.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norvotix.widgets.avi.AVLoadingIndicatorView;

/**
 * Drives the dialog's loading indicator from WebView page events, showing it when a page starts
 * loading and hiding it when the page finishes.
 */
public class WebDialogViewClient extends WebViewClient
{
	public final MigrateDialog owner;
	public final AVLoadingIndicatorView loadingIndicator;
	
	public WebDialogViewClient(MigrateDialog owner, AVLoadingIndicatorView loadingIndicator)
	{
		this.owner = owner;
		this.loadingIndicator = loadingIndicator;
	}
	
	@Override
	public void onPageFinished(WebView view, String url)
	{
		super.onPageFinished(view, url);
		// Page events can arrive after the activity starts finishing, so both callbacks leave the
		// indicator untouched when the context is null or finishing. The cast requires an Activity
		// context.
		if (owner.context == null || ((Activity) owner.context).isFinishing())
		{
			return;
		}
		
		loadingIndicator.hide();
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		super.onPageStarted(view, url, favicon);
		if (owner.context == null || ((Activity) owner.context).isFinishing())
		{
			return;
		}
		
		loadingIndicator.show();
	}
}
