/*
 * Wraps a call to SearchFragment.refreshSearchMode so it can be posted and run later.
 */
package app.search.filter;

public class RefreshFragmentRunnable implements Runnable {

    private final SearchFragment fragment;

    public RefreshFragmentRunnable(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshSearchMode();
    }
}
