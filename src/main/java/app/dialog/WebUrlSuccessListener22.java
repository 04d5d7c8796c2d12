/*
 * Same success path as WebUrlSuccessListener2, but it reads the dialog and WebView from the owning
 * WebFallbackLoader's fields at callback time rather than holding them itself.
 */
package app.dialog;

import android.net.Uri;

import com.google.android.gms.tasks.OnSuccessListener;

public class WebUrlSuccessListener22 implements OnSuccessListener<Uri> {

    private final WebFallbackLoader owner;

    WebUrlSuccessListener22(WebFallbackLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Uri uri) {
        (new DialogShower()).show(true, owner.dialog);
        owner.webView.loadUrl(uri.toString());
    }
}
