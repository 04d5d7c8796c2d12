/*
 * Handles a tap on a level row by marking only the tapped position done, clearing the mark on all
 * other levels, recording that position as the selected index, and then refreshing the rows and
 * the count.
 */
package app.review.rules;

import app.review.adapter.ReviewTimeAdapter;

public class TimeSelectListener implements ReviewTimeAdapter.OnTimeSelectedListener {

    public final ReviewTimeFragment fragment;
    public final ReviewTimeAdapter adapter;

    public TimeSelectListener(ReviewTimeFragment fragment, ReviewTimeAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public boolean onItemSelected(int position) {
        for (int i = 0; i < fragment.levels.size(); i++) {
            // A position outside the list leaves no level done and does not change the selected
            // index.
            fragment.levels.get(i).setDone(i == position);
            if (i == position) {
                ReviewTimeFragment.setSelectedIndex(fragment, i);
            }
        }
        // The whole list is refreshed because every row's radio button may have changed.
        adapter.notifyDataSetChanged();
        ReviewTimeFragment.refreshTitle(fragment);
        return false;
    }
}
