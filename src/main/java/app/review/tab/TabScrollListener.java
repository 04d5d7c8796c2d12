package app.review.tab;

import androidx.core.widget.NestedScrollView;

public class TabScrollListener implements  NestedScrollView.OnScrollChangeListener {

    private final ReviewTabFragment owner;

    public TabScrollListener(ReviewTabFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Keep the previous offset when the scroll position jumps back to 0 from far down
        ReviewTabFragment.setScrollOffset(owner, scrollY == 0 && oldScrollY > 300 ? ReviewTabFragment.getScrollOffset(owner) : scrollY);
    }
}
