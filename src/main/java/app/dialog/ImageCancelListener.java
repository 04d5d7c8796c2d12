/*
 * When the image dialog is cancelled instead of confirmed, the same onConfirm callback runs, so
 * callers are notified on cancel as well as on the OK tap.
 */
package app.dialog;

import android.content.DialogInterface;

public class ImageCancelListener implements DialogInterface.OnCancelListener {
    public final ImageDialogs owner;

    public ImageCancelListener(ImageDialogs owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (ImageDialogs.getCallbackHolder(owner) != null && ImageDialogs.CallbackHolder.getCallback(ImageDialogs.getCallbackHolder(owner)) != null) {
            ImageDialogs.CallbackHolder.getCallback(ImageDialogs.getCallbackHolder(owner)).onConfirm();
        }
    }
}
