/*
 * Click handler that acts only when some filter state differs from its initial value. It then
 * clears every selection and id list on the owning fragment, returns the sort spinner to its first
 * entry, rebuilds the filter sections, posts a filter change and scrolls to the top.
 */
package app.search.filter;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import java.util.ArrayList;

/**
 * Resets every filter selection and sort value back to its initial state.
 */
public class ResetClickListener implements View.OnClickListener {

    public final FilterMainFragment owner;

    public final NestedScrollView scrollView;

    /**
     * @param owner      owner fragment
     * @param scrollView scroll view hosting the fragment
     */
    public ResetClickListener(FilterMainFragment owner, NestedScrollView scrollView) {
        this.owner = owner;
        this.scrollView = scrollView;
    }

    @Override
    public void onClick(View view) {

        // -1 means no selection. The test covers the secondary, tertiary and quaternary selections
        // and the first, second, third, current and fourth id lists; when all of these are at
        // their initial value, the click does nothing.
        if ((FilterMainFragment.getSecondarySelection(owner) != -1) ||
                (!FilterMainFragment.getFirstIds(owner).isEmpty()) ||
                (!FilterMainFragment.getSecondIds(owner).isEmpty()) ||
                (!FilterMainFragment.getThirdIds(owner).isEmpty()) ||
                (!FilterMainFragment.getCurrentIds(owner).isEmpty()) ||
                (!FilterMainFragment.getFourthIds(owner).isEmpty()) ||
                (FilterMainFragment.getTertiarySelection(owner) != -1) ||
                (FilterMainFragment.getQuaternarySelection(owner) != -1)) {

            FilterMainFragment.setPrimarySelection(owner, -1);
            FilterMainFragment.setSecondarySelection(owner, -1);
            FilterMainFragment.getFirstIds(owner).clear();
            FilterMainFragment.getSecondIds(owner).clear();
            FilterMainFragment.getThirdIds(owner).clear();
            FilterMainFragment.getCurrentIds(owner).clear();
            FilterMainFragment.getSelectedIds(owner).clear();
            FilterMainFragment.getFourthIds(owner).clear();
            FilterMainFragment.setTertiarySelection(owner, -1);
            FilterMainFragment.setQuaternarySelection(owner, -1);

            // The sort spinner can be null, so it is reset only when present; index 0 selects its
            // first entry.
            if (FilterMainFragment.getSortSpinner(owner) != null) {
                FilterMainFragment.getSortSpinner(owner).setSelection(0);
            }

            // Sections are rebuilt only after every list is cleared, so the rebuild sees the
            // cleared state. The change posted next uses the same arguments as
            // RefreshClickListener.
            FilterMainFragment.invokeAddFilterSections(owner);
            FilterMainFragment.invokePostFilterChanged(owner, 3, -1, new ArrayList<Integer>());
            scrollView.fullScroll(View.FOCUS_UP);
        }
    }
}
