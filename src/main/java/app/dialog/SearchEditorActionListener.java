/*
 * Submits the promo code when the keyboard's done action fires with non-empty text. Done is
 * consumed even when the text is empty, and other actions return false so default handling
 * continues.
 */
package app.dialog;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public class SearchEditorActionListener implements TextView.OnEditorActionListener {

    public final PromoCodeDialog owner;

    public SearchEditorActionListener(PromoCodeDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (v.getText() != null && v.getText().toString().length() > 0) {
                owner.submitPromoCode();
            }
            return true;
        }
        return false;
    }


}
