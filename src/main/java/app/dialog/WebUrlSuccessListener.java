/*
 * Handles the localized page's URL. Unless the context is null or the activity is finishing, it
 * passes the dialog to DialogShower with true and loads the URL into the WebView.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.webkit.WebView;

import com.google.android.gms.tasks.OnSuccessListener;

//Loads the localized page once its download URL was fetched.
public class WebUrlSuccessListener implements OnSuccessListener<Uri> {

    public final MigrateDialog owner;

    public final Dialog dialog;

    public final WebView webView;

    public WebUrlSuccessListener(MigrateDialog owner,
                                 Dialog dialog,
                                 WebView webView) {
        this.owner = owner;
        this.dialog = dialog;
        this.webView = webView;
    }

    @Override
    public void onSuccess(Uri uri) {
        // The Firebase callback arrives asynchronously, possibly after the activity began
        // finishing, so this check comes before the dialog is touched.
        if (owner.context == null || ((Activity) owner.context).isFinishing()) {
            return;
        }

        new DialogShower().show(true, dialog);
        webView.loadUrl(uri.toString());
    }
}
