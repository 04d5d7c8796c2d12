/*
 * A tap shows the host's dialog through a new DialogShower, passing false as the first argument,
 * and onTap then returns false.
 */
package app.dialog;

import android.view.View;

import app.util.TouchFeedbackListener;

public class ShowPopupClickListener implements TouchFeedbackListener.OnTapListener {

    public final PromoCodeDialog host;

    public ShowPopupClickListener(PromoCodeDialog host) {
        this.host = host;
    }

    @Override
    public boolean onTap(View view) {
        new DialogShower().show(false, PromoCodeDialog.getDialog(host));
        return false;
    }
}
