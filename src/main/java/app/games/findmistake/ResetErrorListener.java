/*
 * Playback callback for SecondChoiceClickListener: completion and error both reset the normal-play
 * alpha of the owner's TranslateListenFragment. Start does nothing, and all three methods return
 * false.
 */
package app.games.findmistake;

import app.util.SoundPlayer;

public class ResetErrorListener implements SoundPlayer.PlayerCallback {

    public final SecondChoiceClickListener owner;

    public ResetErrorListener(SecondChoiceClickListener owner) {
        this.owner = owner;
    }

    @Override
    public boolean onStart(int index) {
        return false;
    }

    @Override
    public boolean onCompletion(int index) {
        TranslateListenFragment.resetNormalPlayAlphaStatic(owner.game);
        return false;
    }

    @Override
    public boolean onError(int index) {
        TranslateListenFragment.resetNormalPlayAlphaStatic(owner.game);
        return false;
    }
}
