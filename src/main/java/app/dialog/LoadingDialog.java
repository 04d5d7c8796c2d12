/*
 * Shows a cancellable loading dialog with a close button, creating a fresh Dialog on each show
 * call. A close tap and a cancel both end in the same LoadingCallback.onConfirm, read through
 * callbackHolder. Both listeners skip that call while the holder or its callback is null.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import app.util.TouchFeedbackListener;

import com.norvotix.R;

public class LoadingDialog {

    public Dialog dialog;
    public LoadingCallbackHolder callbackHolder;


    static class LoadingCallbackHolder {
        public LoadingCallback callback;
    }

    public interface LoadingCallback {
        void onConfirm();
    }


    /**
     * Each call replaces dialog, so dismiss acts only on the most recent one; the context must be
     * an Activity that is not finishing.
     */
    public void show(Context context) {
        if (!((Activity) context).isFinishing()) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_loading_layout);
            dialog.setCancelable(true);

            // Listeners are attached and the dialog is shown only when a window exists; without
            // one, nothing appears.
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);


                ImageView closeBtn = dialog.findViewById(R.id.closeBtn);

                dialog.setOnCancelListener(new LoadingCancelListener(this));

                TouchFeedbackListener closeBtnListener = new TouchFeedbackListener(closeBtn, true);
                closeBtnListener.setOnTapListener(new LoadingCloseListener(this));

                new DialogShower().show(true, dialog);
            }
        }
    }

    /**
     * Does nothing before show, while dialog is still null, or when the dialog is not showing.
     */
    public void dismiss(){
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }
}
