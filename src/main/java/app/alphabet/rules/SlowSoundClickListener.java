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
        // Plays the same word with the slow flag set. Tapping after the round ends can index past
        // the list.
        owner.showNoSoundIfQuiet();
        owner.notifyActivity(owner.soundWords.get(owner.index).getId(), true, 0L);
        return false;
    }
}
