/*
 * Keyboard action handler that runs the same restore routine as the submit button when the order
 * field reports Done.
 */
package app.more.menu;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public class SubmitEditorListener implements TextView.OnEditorActionListener {

    public final RestorePurchaseFragment owner2;

    public SubmitEditorListener(RestorePurchaseFragment owner) {
        this.owner2 = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            RestorePurchaseFragment.accessRestoreClicked(owner2, RestorePurchaseFragment.accessOrderEditText(owner2));
        }
        // Returning false lets the widget's default Done handling run as well.
        return false;
    }
}
