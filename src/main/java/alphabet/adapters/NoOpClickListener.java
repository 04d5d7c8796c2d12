/*
 * Click listener whose onClick does nothing. It is built with an AlphabetAbcAdapter reference,
 * held as a public final field.
 */
package alphabet.adapters;

import android.view.View;

public class NoOpClickListener implements View.OnClickListener {
    public final AlphabetAbcAdapter target;

    public NoOpClickListener(AlphabetAbcAdapter target)
    {
        this.target = target;
    }

    @Override
    public void onClick(View v) {

    }
}
