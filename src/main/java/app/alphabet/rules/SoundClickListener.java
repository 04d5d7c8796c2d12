package app.alphabet.rules;

import android.view.View;

import app.util.TouchFeedbackListener;

public class SoundClickListener implements TouchFeedbackListener.OnTapListener {

    public final AlphabetListenFragment owner;

    public SoundClickListener(AlphabetListenFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTap(View view) {
        // Plays the current target word at normal speed. Taps after the round ends are ignored.
        if (owner.index >= owner.soundWords.size()) {
            return false;
        }
        owner.showNoSoundIfQuiet();
        owner.notifyActivity(owner.soundWords.get(owner.index).getId(), false, 0L);
        return false;
    }
}
