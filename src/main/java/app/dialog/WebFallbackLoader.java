/*
 * Failure handler for the language-specific page lookup in SubscriptionDialog.showWebDialog. It
 * keeps the storage root, the paid or free folder, the dialog and the WebView. On failure it logs
 * the message and requests the download URL of a fixed file in the same folder, sending success to
 * WebUrlSuccessListener22 and failure to FallbackFailureListener.
 */
package app.dialog;

import android.app.Dialog;
import android.util.Log;
import android.webkit.WebView;

public class WebFallbackLoader implements com.google.android.gms.tasks.OnFailureListener {
    public final SubscriptionDialog presenter;
    public final com.google.firebase.storage.StorageReference task;
    public final String path;
    public final Dialog dialog;
    public final WebView webView;

    public WebFallbackLoader(SubscriptionDialog presenter, com.google.firebase.storage.StorageReference task, String path, Dialog dialog, WebView webView) {
        this.presenter = presenter;
        this.task = task;
        this.path = path;
        this.dialog = dialog;
        this.webView = webView;
    }

    @Override
    public void onFailure(Exception exception) {
        Log.d("rlekverre", "onFailure" + exception.getMessage());
        // Retry with page 16 when the language-specific page could not be loaded
        com.google.firebase.storage.StorageReference fallbackUrl = task.child(path + "16.html");

        // With path subscription-paid/android/, the object requested here is
        // subscription-paid/android/16.html.
        fallbackUrl.getDownloadUrl().addOnSuccessListener(new WebUrlSuccessListener22(this));
        fallbackUrl.getDownloadUrl().addOnFailureListener(new FallbackFailureListener(this));
    }
}
