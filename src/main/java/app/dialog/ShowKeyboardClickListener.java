/*
 * Click handler that asks the input method service to show the soft keyboard for the promo
 * dialog's input field. SHOW_IMPLICIT marks the request as one the user did not explicitly make.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ShowKeyboardClickListener implements View.OnClickListener {

    public final PromoCodeDialog owner;

    public ShowKeyboardClickListener(PromoCodeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) owner.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(owner.promoInput, InputMethodManager.SHOW_IMPLICIT);
    }
}
