/*
 * A dialog callback that, when confirmed, clears the list-speaking flag on the
 * RulesExamplesFragment it was built with, using that fragment's static setter.
 */
package alphabet.rules.playback;

import app.dialog.InfoDialogs.InfoCallback;

public class StopSoundCallback implements InfoCallback {
    public final RulesExamplesFragment host;

    public StopSoundCallback(RulesExamplesFragment fragment) {
        host = fragment;
    }

    @Override
    public void onConfirm() {
        RulesExamplesFragment.setListSpeaking(host, false);
    }
}
