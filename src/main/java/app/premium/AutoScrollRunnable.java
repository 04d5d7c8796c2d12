/*
 * Advances a PremiumPagerFragment's pager by one page per tick and then reschedules itself. It
 * reads the pager, and the flag that the drag listener and onDestroyView set, through the
 * fragment's static accessors.
 */
package app.premium;

public class AutoScrollRunnable implements Runnable {

    public final PremiumPagerFragment fragment;

    public AutoScrollRunnable(PremiumPagerFragment frag) {
        fragment = frag;
    }

    @Override
    public void run() {
        // When the activity is null or finishing, nothing is reposted, which ends the loop.
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            if (!PremiumPagerFragment.isDestroyed(fragment) && PremiumPagerFragment.getPager(fragment) != null && PremiumPagerFragment.getPager(fragment).getAdapter() != null) {
                int adapterSize = PremiumPagerFragment.getPager(fragment).getAdapter().getCount();
                int currentIndex = PremiumPagerFragment.getPager(fragment).getCurrentItem();

                // Moves only when the adapter has exactly five pages: index 4 wraps to 0, and
                // index 2 goes to 3.
                if (adapterSize == 5 && currentIndex >= 0) {
                    if (currentIndex + 1 < 5) {
                        PremiumPagerFragment.getPager(fragment).setCurrentItem(currentIndex + 1, true);
                    } else {
                        PremiumPagerFragment.getPager(fragment).setCurrentItem(0, true);
                    }
                }
            }
            // Runs even when the page change was skipped, so a drag delays the advance by one
            // tick; the next tick comes 3000 ms later.
            PremiumPagerFragment.setDestroyed(fragment, false);
            PremiumPagerFragment.postAutoScroll(fragment, 3000);
        }
    }
}
