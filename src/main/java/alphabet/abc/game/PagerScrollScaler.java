package alphabet.abc.game;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Shrinks the letter cards by their distance from the pager's middle, so the current card stands
 * out while the pager scrolls.
 */
public class PagerScrollScaler extends RecyclerView.OnScrollListener {
    public final VowelConsonantFragment fragment;

    public PagerScrollScaler(VowelConsonantFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int width = recyclerView.getWidth();
        // Before layout the width is 0, and dividing by it below would give NaN scales.
        if (width == 0) return;
        float middle = width / 2f;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            // For example, with a 1000 px pager and a card centred at 750 px, the distance is 250
            // and the scale is 1 - 0.25 * 0.25 = 0.9375.
            float distance = Math.abs(child.getLeft() + child.getWidth() / 2f - middle);
            // A card one pager width away is shown at 75%.
            float scale = 1f - 0.25f * Math.min(1f, distance / width);
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }
}
