/*
 * Forwards a click on the microphone view to triggerHideSpeech for the fragment held by the
 * SpeechLayoutListener that created this listener.
 */
package app.games.endgame;

import static app.games.endgame.VocabularyItemFragment.*;

import android.view.View;

public class SpeechViewClickListener implements View.OnClickListener {

    public final SpeechLayoutListener parent;

    public SpeechViewClickListener(SpeechLayoutListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        triggerHideSpeech(parent.owner);
    }
}
