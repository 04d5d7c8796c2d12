/*
 * Drives the order-number field on the restore screen. It dims a layout while the order text is
 * empty. Once text is typed, it caps the length and shows a hint that completes the typed prefix
 * with a mask: a 24-character mask when the text starts with G or g, and a 36-character limit
 * otherwise.
 */
package app.more.menu;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.norvotix.R;

public class CodeHintWatcher implements TextWatcher {

    public final RestorePurchaseFragment owner;
    public final LinearLayout layout;
    public final EditText input;

    public CodeHintWatcher(RestorePurchaseFragment owner, LinearLayout layout, EditText input) {
        this.owner = owner;
        this.layout = layout;
        this.input = input;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // intentionally empty
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each edit first restores full opacity, and afterTextChanged dims the layout again only
        // if the field ends up empty.
        layout.setAlpha(1);
    }

    @Override
    public void afterTextChanged(Editable s) {

        if (RestorePurchaseFragment.accessOrderEditText(owner).getText().toString().isEmpty()) {
            layout.setAlpha(0.6f);
            input.setHint(owner.getResources().getString(R.string.r_p_en_a));
        } else {
            if (RestorePurchaseFragment.accessOrderEditText(owner).getText().toString().charAt(0) == 'G' || RestorePurchaseFragment.accessOrderEditText(owner).getText().toString().charAt(0) == 'g') {
                // The first mask is exactly 24 characters long, so this limit together with the
                // check below keeps substring inside the mask.
                int maxLength = 24;
                InputFilter[] fArray = new InputFilter[1];
                fArray[0] = new InputFilter.LengthFilter(maxLength);
                // The LengthFilter applies to later edits and does not trim text that is already
                // present.
                RestorePurchaseFragment.accessOrderEditText(owner).setFilters(fArray);

                if (maxLength >= RestorePurchaseFragment.accessOrderEditText(owner).getText().toString().length()) {
                    // Appends the rest of the mask to the typed text. For example, "g12" becomes
                    // "g12" followed by the mask from index 3 onward.
                    String newString = RestorePurchaseFragment.accessOrderEditText(owner).getText().toString() + "GPA.****-****-****-*****".substring(RestorePurchaseFragment.accessOrderEditText(owner).getText().toString().length());
                    input.setHint(newString);
                }
            } else {
                int maxLength = 36;
                InputFilter[] fArray = new InputFilter[1];
                fArray[0] = new InputFilter.LengthFilter(maxLength);
                RestorePurchaseFragment.accessOrderEditText(owner).setFilters(fArray);

                if (maxLength >= RestorePurchaseFragment.accessOrderEditText(owner).getText().toString().length()) {
                    String newString = RestorePurchaseFragment.accessOrderEditText(owner).getText().toString() + "*******************.****************".substring(RestorePurchaseFragment.accessOrderEditText(owner).getText().toString().length());

                    input.setHint(newString);
                }
            }
        }
    }
}
