/*
 * A tap calls PromoCodeDialog.submit on the host dialog, and onTap then returns false.
 */
package app.dialog;

import android.view.View;

import app.util.TouchFeedbackListener;

public class PopupCloseClickListener implements TouchFeedbackListener.OnTapListener {

    public final PromoCodeDialog host;

    public PopupCloseClickListener(PromoCodeDialog host) {
        this.host = host;
    }

    @Override
    public boolean onTap(View view) {
        PromoCodeDialog.submit(host);
        return false;
    }
}
