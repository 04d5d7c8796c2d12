/*
 * Makes the SearchFragment's filter container visible when run. The step is skipped if the
 * fragment is no longer visible by the time the runnable executes.
 */
package app.search.filter;

import android.view.View;

public class ShowResultButtonRunnable implements Runnable {

    private final SearchFragment fragment;

    public ShowResultButtonRunnable(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!fragment.isVisible()) {
            return;
        }

        fragment.getFilterContainer().setVisibility(View.VISIBLE);
    }

}
