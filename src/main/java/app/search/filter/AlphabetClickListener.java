/*
 * Click handler that ignores the clicked view and calls FilterMainFragment.hideFragmentWrapper on
 * the owner fragment it was built with.
 */
package app.search.filter;

import android.view.View;

public class AlphabetClickListener implements View.OnClickListener {

    public final FilterMainFragment owner;

    /**
     * @param owner owner fragment
     */
    public AlphabetClickListener(FilterMainFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        FilterMainFragment.hideFragmentWrapper(owner);
    }
}
