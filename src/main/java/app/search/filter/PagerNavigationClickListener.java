/*
 * Opens the filter for the current pager page: page 0 maps to filter 2 and any other page to 3,
 * passed to the adapter's showFilter. A tap does nothing while the adapter is null.
 */
package app.search.filter;

import android.view.View;

public class PagerNavigationClickListener implements View.OnClickListener {

    private final SearchFragment fragment;

    public PagerNavigationClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.getAdapter() != null) {
            int page = fragment.getToolbar().getCurrentItem() == 0 ? 2 : 3;

            fragment.getAdapter().showFilter(page);
        }
    }

}
