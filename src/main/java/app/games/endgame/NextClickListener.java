/*
 * Click handler that calls the host fragment's advancePage on every tap, the same call the
 * playback timer makes.
 */
package app.games.endgame;

import android.view.View;

public class NextClickListener implements View.OnClickListener {
    public final VocabularyFragment host;

    public NextClickListener(VocabularyFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.advancePage();
    }
}
