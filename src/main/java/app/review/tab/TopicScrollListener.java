package app.review.tab;

import androidx.core.widget.NestedScrollView;

public class TopicScrollListener implements NestedScrollView.OnScrollChangeListener {

    private final ReviewTabFragment2 owner;

    public TopicScrollListener(ReviewTabFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Keep the previous offset when the scroll position jumps back to 0 from far down
        ReviewTabFragment2.setHeaderOffset(owner, scrollY == 0 && oldScrollY > 300 ? ReviewTabFragment2.getHeaderOffset(owner) : scrollY);
    }
}
