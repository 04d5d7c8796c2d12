package alphabet.abc.game;

import com.norvotix.widgets.recyclerviewpager.RecyclerViewPager;

/**
 * Plays the letter of each new card the pager moves to.
 */
public class PagerPageListener implements RecyclerViewPager.OnPageChangedListener {
    public final VowelConsonantFragment fragment;

    public PagerPageListener(VowelConsonantFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The trailing empty card has no letter to play, so its page index must be checked against the
     * letter count.
     */
    @Override
    public void onPageChanged(int oldPosition, int newPosition) {
        // The trailing empty card has no letter.
        if (newPosition < VowelConsonantFragment.getItems(fragment).size()) {
            fragment.forwardToActivity(VowelConsonantFragment.getItems(fragment).get(newPosition).getId(), false, 0);
        }
    }
}
