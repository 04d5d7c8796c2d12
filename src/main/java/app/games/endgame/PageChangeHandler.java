package app.games.endgame;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.viewpager.widget.ViewPager;

import com.norvotix.activities.baseGames.wpActivity;
import com.norvotix.fragments.appGames.rootGames.objects.VocabularyEventBus;

import app.evretro.items.VocabularyItem;
import app.data.keys.PageKeys;
import app.game.adapter.WordPagerAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * Pager listener for the word pages: a second settled scroll at the last page slides the pager off
 * screen and moves on to auto play.
 */
public class PageChangeHandler implements ViewPager.OnPageChangeListener {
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
        // The first idle report at the last page only arms the counter, so the slide out needs a
        // further report there with the offset still zero; any other position resets the count.
        if (position == adapter.getCount() - 1 && positionOffset == 0 && !scrollingOut) {
            if (edgeScrollCount != 0) {
                // Set before the animation starts so that later scroll reports during the slide
                // cannot trigger the exit again.
                scrollingOut = true;
                owner.dontShowTutorial = true;
                owner.pager.animate().x(-1000).setDuration(500).setInterpolator(new LinearInterpolator()).start();
                owner.closeTutorial(-1);
                owner.scheduleAutoPlay();
            }
            edgeScrollCount++;
        } else {
            edgeScrollCount = 0;
        }

        // Forwarded on every scroll report, including the one that starts the slide out.
        owner.onPageScrolled(1, position, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        // Posts event 6 for the page being left, before the index is overwritten; the bound check
        // skips it when the old index is past the word list.
        if (owner.pageIndex < owner.wordList.size()) {
            EventBus.getDefault().post(new VocabularyEventBus(6, ((VocabularyItem) owner.wordList.get(owner.pageIndex)).getId()));
        }

        owner.pageIndex = position;

        // Progress and score popup are skipped while a next step is pending, and the popup is
        // shown only once for each newly reached page.
        if (!owner.nextPending) {
            ((wpActivity) owner.activityRef.get()).updateProgress(owner.wordList.size(), owner.tutorialType == 2 ? 201 : 301, owner.gameIndex, owner.pageIndex, true);

            if (owner.pageIndex != owner.lastPageIndex) {
                owner.playbackDuration = ((wpActivity) owner.activityRef.get()).showScorePopup(((VocabularyItem) owner.wordList.get(owner.pageIndex)).getOrder(), false, 1000).getDuration();
                owner.lastPageIndex = owner.pageIndex;
            }
        }

        // With no handler or no pending runnable a fresh handler is made; otherwise the queued
        // runnable is cancelled and cleared, so quick swipes leave only the latest one queued.
        if (owner.handler == null || owner.pendingRunnable == null) {
            owner.handler = new Handler();
        } else {
            owner.handler.removeCallbacks(owner.pendingRunnable);
            owner.pendingRunnable = null;
        }

        if (owner.pendingRunnable == null) {
            owner.pendingRunnable = new AddGameResultRunnable(this, position);
        }

        // The 400 ms result runnable runs before the 500 ms flag runnable posted next, provided
        // both are queued on the same looper.
        owner.handler.postDelayed(owner.pendingRunnable, 400);

        new Handler().postDelayed(new SetFlagRunnable(this), 500);

        Log.d("onPageSelected", "pageSelected " + position);

        if (owner.hasDoneItems()) {
            owner.setHideContainerGravity(position == adapter.getCount() - 1);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING && owner.tutorialEnabled) {
            owner.tutorialEnabled = false;
            owner.onTutorialResult(PageKeys.DEFAULT_VALUE, 1);
        }

        // Once scrolling stops the scroll state is reset, and the previous page control is hidden
        // on the first page, or on any index of zero or below.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            owner.resetScrollState();
            owner.previousContainer.setVisibility(owner.pageIndex <= 0 ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
