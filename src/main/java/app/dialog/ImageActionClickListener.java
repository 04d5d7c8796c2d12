/*
 * Tap handler for the image dialog's OK button. It passes the dialog to DialogShower with false,
 * then runs the ImageCallback registered on the owning ImageDialogs if one is set.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

import app.util.TouchFeedbackListener;

public class ImageActionClickListener implements TouchFeedbackListener.OnTapListener {
    public final ImageDialogs owner;
    public final Dialog dialog;

    public ImageActionClickListener(ImageDialogs owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public boolean onTap(View view) {
        new DialogShower().show(false, dialog);
        // Either part may be null, because the holder exists only once setCallback or
        // getOrCreateCallbackHolder has run.
        if (ImageDialogs.getCallbackHolder(owner) != null && ImageDialogs.CallbackHolder.getCallback(ImageDialogs.getCallbackHolder(owner)) != null) {
            ImageDialogs.CallbackHolder.getCallback(ImageDialogs.getCallbackHolder(owner)).onConfirm();
        }
        return false;
    }
}
