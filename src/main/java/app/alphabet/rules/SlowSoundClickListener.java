package app.alphabet.rules;

import android.view.View;

import app.util.TouchFeedbackListener;

public class SlowSoundClickListener implements TouchFeedbackListener.OnTapListener {

    public final AlphabetListenFragment owner;

    public SlowSoundClickListener(AlphabetListenFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTap(View view) {
        // Plays the same word with the slow flag set. Taps after the round ends are ignored.
        if (owner.index >= owner.soundWords.size()) {
            return false;
        }
        owner.showNoSoundIfQuiet();
        owner.notifyActivity(owner.soundWords.get(owner.index).getId(), true, 0L);
        return false;
    }
}
