/*
 * Feeds typed input to the host one character at a time. While the host is clickable and the text
 * grew or one character was entered, it cancels animations and passes the last character of the
 * whole text to onLetterChecked.
 */
package app.exercise.choices;

import android.text.Editable;
import android.text.TextWatcher;

public class LastCharWatcher implements TextWatcher {
    public final ListenWriteFragment host;
    public LastCharWatcher(ListenWriteFragment host) {
        this.host = host;
    }

    @Override
    public void afterTextChanged(Editable editable) { }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) { }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Deletions have count 0 and fewer new than removed characters, so they are ignored.
        if (ListenWriteFragment.getClickable(host) && (count == 1 || before < count)) {
            try {
                String resultText = charSequence.toString();
                // Empty text makes substring throw, and the catch swallows this along with any
                // exception from the host calls.
                String lastChar = resultText.substring(resultText.length() - 1);
                ListenWriteFragment.cancelAnimations(host);
                ListenWriteFragment.onLetterChecked(host, null, lastChar.charAt(0), true);
            } catch (Exception ignored) {}
        }
    }
}
