/*
 * Receives letter-chip actions from the LetterAdapter, only while the host is clickable. Action 0
 * animates the tapped view and cancels running animations. Action 1 checks the letter at that
 * position through onLetterChecked.
 */
package app.exercise.choices;

import android.util.Log;
import android.view.View;

import app.ui.letters.LetterAdapter;

public class ChipClickListener implements LetterAdapter.OnLetterActionListener {
    public final LayoutReadyListener2 owner;
    public ChipClickListener(LayoutReadyListener2 owner) {
        this.owner = owner;
    }

    @Override
    public void onAction(final View v, int action, final int position) {
        Log.d("sdadsadevf", action + " " + position);

        if (ListenWriteFragment.getClickable(owner.host)) {
            if (action == 0) {
                ListenWriteFragment.getKeyboardHelper(owner.host).animateLetter(v, action, 1);
                ListenWriteFragment.cancelAnimations(owner.host);
            }
            if (action == 1) {
                // position indexes the host's letter list, so it must lie within that list's
                // bounds.
                ListenWriteFragment.onLetterChecked(owner.host, v, ListenWriteFragment.getLetters(owner.host).get(position).charValue(), true);
            }
        }
    }
}
