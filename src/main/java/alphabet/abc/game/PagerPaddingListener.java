package alphabet.abc.game;

import android.view.View;
import android.view.ViewTreeObserver;

import com.norvotix.widgets.recyclerviewpager.RecyclerViewPager;

/**
 * Once the letter pager has its size, pads it so that the current letter card stands in the
 * middle, and shows the current card.
 */
public class PagerPaddingListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final VowelConsonantFragment fragment;

    public PagerPaddingListener(VowelConsonantFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        RecyclerViewPager pager = VowelConsonantFragment.getPager(fragment);
        View card = pager.getChildAt(0);
        // This waits until both the pager and its first card are measured; with zero widths the
        // padding would be wrong.
        if (pager.getWidth() == 0 || card == null || card.getWidth() == 0) return;
        // The listener is removed so that padding is set only once.
        pager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // For example, a 1000 px pager with a 600 px card gets 200 px on each side. A card wider
        // than the pager gives 0.
        int side = Math.max(0, (pager.getWidth() - card.getWidth()) / 2);
        // The layout is frozen while the game runs, so it is let go for the padding to apply.
        pager.suppressLayout(false);
        // With clipping off, the neighbouring cards draw inside the padding on both sides.
        pager.setClipToPadding(false);
        pager.setPadding(side, pager.getPaddingTop(), side, pager.getPaddingBottom());
        pager.jumpToPage(fragment.index);
        pager.suppressLayout(true);
    }
}
