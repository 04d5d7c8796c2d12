/*
 * Keeps the activity in step with the pager: on each page change, passes the start value of the
 * token at the new position to notifyActivity with the flag false and 0.
 */
package app.alphabet.rules;

import com.norvotix.widgets.recyclerviewpager.RecyclerViewPager;

import app.alphabet.model.search.Token;

public class PagerSelectionListener implements RecyclerViewPager.OnPageChangedListener {
    public final RulesExceptionsFragment presenter;

    public PagerSelectionListener(RulesExceptionsFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPageChanged(int oldPosition, int newPosition) {
        // Reads newPosition rather than index, and skips any position past the last game item.
        if (newPosition < RulesExceptionsFragment.getGameItems(presenter).size()) {
            Token tempToken = (Token) RulesExceptionsFragment.getGameItems(presenter).get(newPosition);
            presenter.notifyActivity(tempToken.getStart(), false, 0);
        }
    }
}
