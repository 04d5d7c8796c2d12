package alphabet.abc.game;

import android.view.View;

/**
 * After the fragment was restored, brings the pager back to the current letter on its first
 * layout.
 */
public class PagerLayoutListener implements View.OnLayoutChangeListener {
    public final VowelConsonantFragment fragment;

    public PagerLayoutListener(VowelConsonantFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only the first layout after a restore jumps. The flag is cleared first, so later layouts
        // leave the pager where it is.
        if (VowelConsonantFragment.isRestored(fragment)) {
            VowelConsonantFragment.setRestored(fragment, false);
            VowelConsonantFragment.getPager(fragment).jumpToPage(fragment.index);
        }
    }
}
