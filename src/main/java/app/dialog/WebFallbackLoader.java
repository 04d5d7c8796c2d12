package app.dialog;

import android.app.Dialog;
import android.util.Log;
import android.webkit.WebView;

/**
 * Failure handler for the language-specific page; it starts one more load of a fixed page under
 * the same path.
 */
public class WebFallbackLoader implements d.i.a.d.n.f_2 {
    public final SubscriptionDialog presenter;
    public final d.i.e.u.m_2 task;
    public final String path;
    public final Dialog dialog;
    public final WebView webView;

    public WebFallbackLoader(SubscriptionDialog presenter, d.i.e.u.m_2 task, String path, Dialog dialog, WebView webView) {
        this.presenter = presenter;
        this.task = task;
        this.path = path;
        this.dialog = dialog;
        this.webView = webView;
    }

    @Override
    public void a(Exception exception) {
        Log.d("rlekverre", "onFailure" + exception.getMessage());
        // Retry with page 16 when the language-specific page could not be loaded
        d.i.e.u.m_2 fallbackUrl = task.a(path + "16.html");

        fallbackUrl.b().a(new WebUrlSuccessListener22(this));
        // This listener does not retry again, so at most two loads are attempted.
        fallbackUrl.b().a(new FallbackFailureListener(this));
    }
}
