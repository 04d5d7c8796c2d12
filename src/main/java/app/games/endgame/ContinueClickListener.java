/*
 * Click handler that forwards every tap to the host fragment's goPreviousPage and keeps no state
 * of its own.
 */
package app.games.endgame;

import android.view.View;

public class ContinueClickListener implements View.OnClickListener {
    public final VocabularyFragment host;

    public ContinueClickListener(VocabularyFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.goPreviousPage();
    }
}
