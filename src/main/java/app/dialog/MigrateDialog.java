/*
 * Shows a full-screen web dialog whose HTML page comes from Firebase Storage, only when AppUtils
 * reports a non-zero migration state. show() locks the activity to portrait, builds the dialog and
 * wires listeners that share this instance. Cancel and page close clear isLoading, the view client
 * toggles the loading indicator, and dismiss restores user orientation. The dialog is not shown
 * here. It appears only once a download URL arrives, for the localized page or, after a failure,
 * for the default page.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;

import com.norvotix.R;
import com.norvotix.widgets.avi.AVLoadingIndicatorView;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import app.util.AppUtils;

public class MigrateDialog {

    public Context context;

    /**
     * Set to true when show() builds the dialog, and cleared by WebDialogCancelListener and
     * WebDialogChromeClient.
     */
    public boolean isLoading = false;

    public MigrateDialog(Context context) {
        this.context = context;
    }

    public void show() {
        if (((Activity) context).isFinishing() || AppUtils.getMigrationState(context) == 0) {
            return;
        }

        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Dialog dialog = new Dialog(context);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.migrate_old_new_dialog_layout_web_view);
        dialog.setCancelable(true);

        isLoading = true;

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);

            // If the dialog is canceled, isLoading variable is set to false.
            dialog.setOnCancelListener(new WebDialogCancelListener(this));

            StorageReference remoteConfigRef = FirebaseStorage.getInstance("gs://app-resources.example").getReference();
            // The suffix is empty when the language id is available and "_1" otherwise. For
            // example, an unavailable language with UI language id 5 requests
            // html_pages/oldapp_newapp/5_1.html, with 16_1.html as the fallback.
            String languageId = AppUtils.isLanguageAvailable(context, AppUtils.getLanguageId(context)) ? "" : "_1";

            StorageReference defaultHtmlFile = remoteConfigRef.child("html_pages/oldapp_newapp/16" + languageId + ".html");
            StorageReference htmlFile = remoteConfigRef.child("html_pages/oldapp_newapp/" + AppUtils.getUiLanguageId(context) + languageId + ".html");

            AVLoadingIndicatorView avLoadingIndicatorView = dialog.findViewById(R.id.whats_new_progress);

            WebView webView = dialog.findViewById(R.id.dialog_web_view);
            webView.setWebChromeClient(new WebDialogChromeClient(this, dialog));
            // JavaScript lets the page call window.close(), which reaches
            // WebDialogChromeClient.onCloseWindow.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebDialogViewClient(this, avLoadingIndicatorView));

            htmlFile.getDownloadUrl()
                    .addOnSuccessListener(new WebUrlSuccessListener(this, dialog, webView))
                    .addOnFailureListener(new WebUrlFailureListener(this, defaultHtmlFile, dialog, webView));

            dialog.setOnDismissListener(new WebDialogDismissListener(this));
        }
    }
}
