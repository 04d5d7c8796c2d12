/*
 * Closes the in-game menu when the popup container behind the list is tapped. setupMenu attaches
 * it as that container's click listener.
 */
package app.report;

import android.view.View;

public class BackgroundClickListener implements View.OnClickListener {
    private final InGameMenuFragment fragment;

    BackgroundClickListener(InGameMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hide();
    }
}
