/*
 * WebViewClient that keeps the default page handling and adds a debug log line when each page
 * starts and when it finishes loading.
 */
package app.dialog;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class LoggingWebViewClient extends WebViewClient {

    private final SubscriptionDialog owner;

    LoggingWebViewClient(SubscriptionDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // super runs first, so the base behaviour is unchanged and only the log line is added.
        super.onPageFinished(view, url);
        Log.d("rlekverre", "onPageFinished " + url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Log.d("rlekverre", "onPageStarted web " + url);
    }
}
