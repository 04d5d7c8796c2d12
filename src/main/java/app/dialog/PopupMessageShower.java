/*
 * On confirm, builds an OfferManager from the promo dialog's context and launches an offer
 * purchase with the stored message in popup_menu_container. The context must be an AuthActivity.
 */
package app.dialog;

import com.norvotix.R;

import app.auth.AuthActivity;
import app.notification.OfferManager;

public class PopupMessageShower implements InfoDialogs.InfoCallback {

    public final PromoCodeDialog host;
    public final String message;

    public PopupMessageShower(PromoCodeDialog host, String message) {
        this.host = host;
        this.message = message;
    }

    @Override
    public void onConfirm() {
        OfferManager om = new OfferManager(PromoCodeDialog.getContext(host));
        om.launchOfferPurchase((AuthActivity) PromoCodeDialog.getContext(host),
                R.id.popup_menu_container, message);
    }
}
