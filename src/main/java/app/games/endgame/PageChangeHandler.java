/*
 * ViewPager listener that drives a VocabularyFragment through its static accessors. Resting on the
 * last page for two consecutive scroll callbacks slides the pager out, once. Selecting a page
 * reports the page being left, updates progress, shows the score popup and restarts a 400 ms
 * timer. Scroll state changes end the tutorial on a drag and toggle the previous container when
 * scrolling stops.
 */
package app.games.endgame;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.viewpager.widget.ViewPager;

import com.norvotix.activities.baseGames.wpActivity;
import com.norvotix.fragments.appGames.rootGames.objects.VocabularyEventBus;

import app.data.keys.PageKeys;
import app.game.adapter.WordPagerAdapter;

import org.greenrobot.eventbus.EventBus;

public class PageChangeHandler implements ViewPager.OnPageChangeListener {
    /**
     * scrollingOut latches once the exit starts, so the exit runs only once. edgeScrollCount
     * counts consecutive callbacks resting on the last page.
     */
    public boolean scrollingOut;
    public int edgeScrollCount;
    public final VocabularyFragment owner;
    public final WordPagerAdapter adapter;

    public PageChangeHandler(VocabularyFragment owner, WordPagerAdapter adapter) {
        this.owner = owner;
        this.adapter = adapter;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Log.d("vklernler", position + " " + positionOffset + " " + positionOffsetPixels);
        // The first resting callback on the last page only increments the count; the next one
        // triggers the exit. With 10 pages, two (9, 0.0) callbacks in a row start it, and any
        // other callback resets the count.
        if (position == adapter.getCount() - 1 && positionOffset == 0 && !scrollingOut) {
            if (edgeScrollCount != 0) {
                scrollingOut = true;
                VocabularyFragment.setDontShowTutorial(owner, true);
                VocabularyFragment.getPager(owner).animate().x(-1000).setDuration(500).setInterpolator(new LinearInterpolator()).start();
                VocabularyFragment.handleSelectedPage(owner, -1);
                VocabularyFragment.scheduleAutoPlayOf(owner);
            }
            edgeScrollCount++;
        } else {
            edgeScrollCount = 0;
        }

        VocabularyFragment.onPageScrolledOf(owner, 1, position, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        // pageIndex still holds the page being left, so event 6 carries that word's id. An index
        // past the end of the list is skipped.
        if (VocabularyFragment.getPageIndex(owner) < VocabularyFragment.getWordList(owner).size()) {
            EventBus.getDefault().post(new VocabularyEventBus(6, VocabularyFragment.getWordList(owner).get(VocabularyFragment.getPageIndex(owner)).getId()));
        }

        VocabularyFragment.setPageIndex(owner, position);

        if (!VocabularyFragment.isNextPending(owner)) {
            VocabularyFragment.getActivityRef(owner).get().updateProgress(VocabularyFragment.getWordList(owner).size(), VocabularyFragment.getCourseType(owner) == 2 ? 201 : 301, VocabularyFragment.getPlaySource(owner), VocabularyFragment.getPageIndex(owner), true);

            // The popup is shown only when the page differs from the last one that showed it, and
            // its duration is kept on the fragment.
            if (VocabularyFragment.getPageIndex(owner) != VocabularyFragment.getLastPageIndex(owner)) {
                VocabularyFragment.setPlaybackDuration(owner, VocabularyFragment.getActivityRef(owner).get().showScorePopup(VocabularyFragment.getWordList(owner).get(VocabularyFragment.getPageIndex(owner)).getOrder(), false, 1000).getDuration());
                VocabularyFragment.setLastPageIndex(owner, VocabularyFragment.getPageIndex(owner));
            }
        }

        // A callback still waiting from an earlier selection is removed, and a new runnable is
        // made for this position. If only the handler was null while a runnable existed, that
        // existing runnable is reposted instead.
        if (VocabularyFragment.getHandler(owner) == null || VocabularyFragment.getPendingRunnable(owner) == null) {
            VocabularyFragment.setTimerHandler(owner, new Handler());
        } else {
            VocabularyFragment.getHandler(owner).removeCallbacks(VocabularyFragment.getPendingRunnable(owner));
            VocabularyFragment.setTimerRunnable(owner, null);
        }

        if (VocabularyFragment.getPendingRunnable(owner) == null) {
            VocabularyFragment.setTimerRunnable(owner, new AddGameResultRunnable(this, position));
        }

        VocabularyFragment.getHandler(owner).postDelayed(VocabularyFragment.getPendingRunnable(owner), 400);

        new Handler().postDelayed(new SetFlagRunnable(this), 500);

        Log.d("onPageSelected", "pageSelected " + position);

        if (VocabularyFragment.hasHiddenWordsPending(owner)) {
            VocabularyFragment.setHideGravityOf(owner, position == adapter.getCount() - 1);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The tutorial is switched off on the first drag, so updatePageAndIndexOf runs once per
        // enabled period.
        if (state == ViewPager.SCROLL_STATE_DRAGGING && VocabularyFragment.isTutorialEnabled(owner)) {
            VocabularyFragment.setTutorialEnabled(owner, false);
            VocabularyFragment.updatePageAndIndexOf(owner, PageKeys.DEFAULT_VALUE, 1);
        }

        if (state == ViewPager.SCROLL_STATE_IDLE) {
            VocabularyFragment.resetScrollStateOf(owner);
            // On the first page the previous container is set INVISIBLE, which hides it but keeps
            // its space in the layout.
            VocabularyFragment.getPreviousContainer(owner).setVisibility(VocabularyFragment.getPageIndex(owner) <= 0 ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
