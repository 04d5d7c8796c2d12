/*
 * Fades the next-button indicator over 300 ms, to 0.7 alpha while the age field is empty and to
 * full alpha while it has text.
 */
package app.onboarding;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

public class AgeTextWatcher implements TextWatcher {
    public final AgeFragment fragment;
    public final EditText editText;
    public final TextView indicator;

    public AgeTextWatcher(AgeFragment fragment, EditText editText, TextView indicator) {
        this.fragment = fragment;
        this.editText = editText;
        this.indicator = indicator;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Every change starts a new animation from the current alpha, so deleting the last digit
        // fades the button back to 0.7.
        if (this.editText.getText().toString().isEmpty()) {
            this.indicator.animate().alpha(0.7f).setDuration(300).start();
        } else {
            this.indicator.animate().alpha(1.0f).setDuration(300).start();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
