/*
 * When a URL lookup succeeds, shows the given dialog through DialogShower with true and loads the
 * resolved Uri into its WebView.
 */
package app.dialog;

import android.app.Dialog;
import android.net.Uri;
import android.webkit.WebView;

import com.google.android.gms.tasks.OnSuccessListener;

public class WebUrlSuccessListener2 implements OnSuccessListener<Uri> {

    private final SubscriptionDialog owner;
    private final Dialog dialog;
    private final WebView webView;

    WebUrlSuccessListener2(SubscriptionDialog owner, final Dialog dialog, final WebView webView) {
        this.owner = owner;
        this.dialog = dialog;
        this.webView = webView;
    }

    @Override
    public void onSuccess(Uri uri) {
        (new DialogShower()).show(true, dialog);
        // The load starts after the dialog is handed to DialogShower. The Uri must not be null, or
        // toString throws.
        webView.loadUrl(uri.toString());
    }
}
