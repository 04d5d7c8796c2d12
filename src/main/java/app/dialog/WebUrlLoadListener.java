/*
 * Reaches the dialog, the WebView and the owner through the failure listener that created it. It
 * does nothing when the context is null or the activity is finishing.
 */
package app.dialog;

import android.app.Activity;
import android.net.Uri;

import com.google.android.gms.tasks.OnSuccessListener;

//Loads the fallback page once its download URL was fetched.
public class WebUrlLoadListener implements OnSuccessListener<Uri> {

    public final WebUrlFailureListener ref;

    public WebUrlLoadListener(WebUrlFailureListener ref) {
        this.ref = ref;
    }

    @Override
    public void onSuccess(Uri uri) {
        if (ref.owner.context == null || ((Activity) ref.owner.context).isFinishing()) {
            return;
        }

        // The dialog is displayed only at this point, once a usable URL exists, and then the page
        // loads into it.
        new DialogShower().show(true, ref.dialog);
        ref.webView.loadUrl(uri.toString());
    }
}
