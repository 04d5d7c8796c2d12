/*
 * After each page finishes loading, runs a JavaScript call on the host fragment's WebView that
 * passes the document body's rendered height to MyApp.resize, then continues with the default
 * handling.
 */
package app.more.menu;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ResizeWebViewClient extends WebViewClient {

    public final RestorePurchaseFragment webViewHost;

    public ResizeWebViewClient(RestorePurchaseFragment webViewHost) {
        this.webViewHost = webViewHost;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        RestorePurchaseFragment.accessWebView(webViewHost).loadUrl("javascript:MyApp.resize(document.body.getBoundingClientRect().height)");
        super.onPageFinished(view, url);
    }
}
