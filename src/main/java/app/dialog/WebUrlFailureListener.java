/*
 * Keeps the owner, the default page reference, the dialog and the WebView, so the
 * WebUrlLoadListener it creates can reach them through this instance.
 */
package app.dialog;

import android.app.Dialog;
import android.webkit.WebView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.storage.StorageReference;

//Falls back to the default page when the download URL of the localized page could not be fetched.
public class WebUrlFailureListener implements OnFailureListener {

    public final MigrateDialog owner;

    public final StorageReference reference;

    public final Dialog dialog;

    public final WebView webView;

    public WebUrlFailureListener(MigrateDialog owner,
                                 StorageReference reference,
                                 Dialog dialog,
                                 WebView webView) {
        this.owner = owner;
        this.reference = reference;
        this.dialog = dialog;
        this.webView = webView;
    }

    @Override
    public void onFailure(Exception e) {
        // The default page's URL is requested only after the localized request fails, so the two
        // URLs are never fetched in parallel.
        reference.getDownloadUrl().addOnSuccessListener(new WebUrlLoadListener(this));
    }
}
