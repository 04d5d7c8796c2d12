/*
 * Each animator update becomes a pager drag by differencing. The host's play index holds the
 * previous animated value, so only the change since the last frame is dragged. E.g. values 0, 120,
 * 300 give drags of 120 and then 180, negated when reverse is set.
 */
package app.games.endgame;

import android.animation.ValueAnimator;
import android.util.Log;

// Turns animated values into fake drag steps on the pager.
public class ViewPagerDragUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final VocabularyFragment host;
    public final boolean reverse;

    public ViewPagerDragUpdater(VocabularyFragment host, boolean reverse) {
        this.host = host;
        this.reverse = reverse;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        try {
            int dragValue = (int) animation.getAnimatedValue();
            int delta = dragValue - VocabularyFragment.getPlayIndex(host);
            // The index is stored even when no drag is applied, so a frame skipped by the check
            // below is not replayed on the next update.
            VocabularyFragment.setPlayIndex(host, dragValue);

            if (VocabularyFragment.getPager(host) != null
                    && VocabularyFragment.getPager(host).isFakeDragging()
                    && !host.isRemoving()
                    && host.isAdded()
                    && delta != 0) {
                VocabularyFragment.getPager(host).fakeDragBy(
                        delta * (reverse ? -1 : 1)
                );
            }
        } catch (NullPointerException | IllegalStateException e) {
            // NullPointerException and IllegalStateException thrown during a frame are logged
            // under separate messages and not rethrown, so the update callback returns normally.
            if (e instanceof NullPointerException) {
                Log.e(
                        "oijesdfvoire",
                        "oijesdfvoire:" + e.getMessage()
                );
            } else {
                Log.e(
                        "oijesdfvoire",
                        "IllegalStateException " + e.getMessage()
                );
            }
        }
    }
}
