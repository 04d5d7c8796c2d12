/*
 * Playback callback for ChoiceClickListener: completion and error both reset the slow-play alpha
 * of the owner's TranslateListenFragment. Start does nothing, and all three methods return false.
 */
package app.games.findmistake;

import app.util.SoundPlayer;

public class ResponseErrorListener implements SoundPlayer.PlayerCallback {

    public final ChoiceClickListener owner;

    public ResponseErrorListener(ChoiceClickListener owner) {
        this.owner = owner;
    }

    @Override
    public boolean onStart(int index) {
        return false;
    }

    @Override
    public boolean onCompletion(int index) {
        TranslateListenFragment.resetSlowPlayAlphaStatic(owner.game);
        return false;
    }

    @Override
    public boolean onError(int index) {
        TranslateListenFragment.resetSlowPlayAlphaStatic(owner.game);
        return false;
    }
}
