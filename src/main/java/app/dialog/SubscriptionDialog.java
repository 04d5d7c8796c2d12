/*
 * Shows a full-screen dialog with an OK button and a WebView whose HTML page is looked up in
 * Firebase Storage. It also holds a MessageDialog for a store login prompt. showWebDialog picks a
 * paid or free folder by type and a file named after the UI language. A successful URL lookup goes
 * to WebUrlSuccessListener2, and a failed one goes to WebFallbackLoader, which retries a fixed
 * page. showLoginPrompt uses the loginDialog that showWebDialog creates, so it must run after
 * showWebDialog has reached that step.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

import app.util.AppUtils;
import app.util.TouchFeedbackListener;

public class SubscriptionDialog {
    /**
     * Created in showWebDialog and null until then, so calling showLoginPrompt earlier throws
     * NullPointerException.
     */
    public MessageDialog loginDialog;
    public Context context;
    /**
     * Set true in showWebDialog before the window check; within this class only setShowing sets it
     * back.
     */
    public boolean showing = false;
    public CallbackHolder callbackHolder;

    public SubscriptionDialog(Context context) {
        this.context = context;
    }

    public static boolean setShowing(SubscriptionDialog subscriptionDialog, boolean showing) {
        subscriptionDialog.showing = showing;
        return showing;
    }

    public static Context getContext(SubscriptionDialog subscriptionDialog) {
        return subscriptionDialog.context;
    }

    public static CallbackHolder getCallbackHolder(SubscriptionDialog subscriptionDialog) {
        return subscriptionDialog.callbackHolder;
    }

    public static void initLoginPrompt(SubscriptionDialog subscriptionDialog, Context context) {
        subscriptionDialog.showLoginPrompt(context);
    }

    /**
     * Only logs and returns when the activity is finishing, the network status is 0, or the window
     * is null; in the last case showing is already true.
     */
    public void showWebDialog(int type) {
        if (!((Activity) context).isFinishing()) {
            if (AppUtils.getNetworkStatus(context) != 0) {
                Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(1);
                dialog.setContentView(R.layout.dialog_layout_web_view);
                dialog.setCancelable(true);
                showing = true;
                if (dialog.getWindow() != null) {
                    Log.d("rlekverre", "showDialog web");
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    // -1 by -1 makes the window match its parent in both directions, giving a
                    // full-screen page.
                    dialog.getWindow().setLayout(-1, -1);
                    LinearLayout confirmButton = dialog.findViewById(R.id.ok_btn);
                    TextView confirmText = (TextViewCustom) dialog.findViewById(R.id.okBtn_txt);
                    confirmText.setText(context.getResources().getString(R.string.dialog_button_ok_text));
                    dialog.setOnCancelListener(new CancelCallbackListener(this));
                    new TouchFeedbackListener(confirmButton, true).setOnTapListener(new LoggedInCheckClickListener(this, dialog, type));
                    // A new MessageDialog is made on each call, replacing any earlier one, for
                    // showLoginPrompt to use.
                    loginDialog = new MessageDialog(context);

                    com.google.firebase.storage.StorageReference webUrl = com.google.firebase.storage.FirebaseStorage.getInstance("gs://app-resources.example").getReference();
                    // type 1 or 5 selects the paid folder; any other value, such as 2, selects the
                    // free one.
                    String path = (type == 1 || type == 5) ? "subscription-paid/android/" : "subscription-free/android/";
                    // The file name is the UI language id plus .html, so with type 2 and an id of
                    // 7 this is subscription-free/android/7.html.
                    com.google.firebase.storage.StorageReference urlTask = webUrl.child(path + AppUtils.getUiLanguageId(context) + ".html");

                    WebView webView = dialog.findViewById(R.id.dialog_web_view);
                    webView.setWebViewClient(new LoggingWebViewClient(this));
                    // The success listener gets the dialog and WebView along with the result. On
                    // failure, WebFallbackLoader receives the storage root and folder so it can
                    // retry.
                    urlTask.getDownloadUrl().addOnSuccessListener(new WebUrlSuccessListener2(this, dialog, webView));
                    urlTask.getDownloadUrl().addOnFailureListener(new WebFallbackLoader(this, webUrl, path, dialog, webView));
                } else {
                    Log.d("rlekverre", "window == null");
                }
            } else {
                Log.d("rlekverre", "no internet");
            }
        } else {
            Log.d("rlekverre", "activity is closing");
        }
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Fills the login prompt with a title, a message, a later button and a go-to button, then
     * attaches StoreLoginCallback to handle the choice.
     */
    public final void showLoginPrompt(Context context) {
        Resources res = context.getResources();
        this.loginDialog.showDialog(res.getString(R.string.dialog_store_login_title),
                res.getString(R.string.dialog_store_login_message),
                res.getString(R.string.dialog_store_login_later),
                res.getString(R.string.dialog_store_login_go_to),
                true);
        this.loginDialog.setListeners(new StoreLoginCallback(this));
    }

    public void setCallback(SubscriptionCallback callback) {
        CallbackHolder.setCallback(getOrCreateCallbackHolder(), callback);
    }

    public CallbackHolder getOrCreateCallbackHolder() {
        if (this.callbackHolder != null) {
            return this.callbackHolder;
        }
        this.callbackHolder = new CallbackHolder((CancelCallbackListener) null);
        return this.callbackHolder;
    }

    public interface SubscriptionCallback {
        boolean onChoice();
    }

    static class CallbackHolder {
        public SubscriptionCallback callback;

        public CallbackHolder() {}

        // The argument is ignored; it only selects this constructor.
        public CallbackHolder(CancelCallbackListener listener) {
            this();
        }

        public static SubscriptionCallback setCallback(CallbackHolder callbackHolder, SubscriptionCallback callback) {
            callbackHolder.callback = callback;
            return callback;
        }

        public static SubscriptionCallback getCallback(CallbackHolder callbackHolder) {
            return callbackHolder.callback;
        }
    }
}
