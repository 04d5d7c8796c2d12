/*
 * Forwards subitem clicks from a topic's expanded list to ReviewTabFragment2.openFragmentFor,
 * which opens the review screen for that topic id and subitem id. The clicked view itself is not
 * used.
 */
package app.review.tab;

import android.view.View;

import app.review.adapter.TopicViewBuilder;

public class ExpandActionListener implements TopicViewBuilder.ChildClickListener {
    public final ReviewTabFragment2 fragment;

    public ExpandActionListener(ReviewTabFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChildClicked(View subitemView, int topicId, int subitemId) {
        ReviewTabFragment2.openFragmentFor(fragment, topicId, subitemId);
    }
}
