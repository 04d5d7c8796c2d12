/*
 * Waits for the host's grid list to be laid out, then builds a LetterAdapter sized to the measured
 * column width. It installs a ChipsLayoutManager and a ChipClickListener, and a second later
 * RefreshRunnable triggers the host's highlight. shouldAnimate goes to the adapter unchanged.
 */
package app.exercise.choices;

import android.os.Handler;
import android.view.ViewTreeObserver;

import app.ui.letters.LetterAdapter;
import app.util.AppUtils;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;

public class LayoutReadyListener2 implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ListenWriteFragment host;
    public final boolean shouldAnimate;
    public LayoutReadyListener2(ListenWriteFragment host, boolean shouldAnimate) {
        this.host = host;
        this.shouldAnimate = shouldAnimate;
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself only inside this check. While the root context is null it
        // stays registered and runs again on the next layout pass.
        if (ListenWriteFragment.getRootContext(host) != null) {
            ListenWriteFragment.getGridList(host).getViewTreeObserver().removeOnGlobalLayoutListener(this);

            // The column width is measured from the laid-out grid, which is why this happens in a
            // global layout callback.
            int columnWidth = AppUtils.getColumnWidth(ListenWriteFragment.getRootContext(host), ListenWriteFragment.getGridList(host));
            ListenWriteFragment.setAdapter(host, new LetterAdapter(ListenWriteFragment.getRootContext(host), ListenWriteFragment.getLetters(host), ListenWriteFragment.isReady(host), columnWidth, shouldAnimate));
            ListenWriteFragment.getGridList(host).setAdapter(ListenWriteFragment.getAdapter(host));
            ListenWriteFragment.applyPending(host, false);

            // Allows up to six views per row, with scrolling. ChipRowSizeProvider gives every item
            // gravity 1, and withLastRow(true) applies the row strategy to the last row too.
            ChipsLayoutManager.Builder builder = ChipsLayoutManager.newBuilder(ListenWriteFragment.getRootContext(host));
            builder.setChildGravity(1);
            builder.setScrollingEnabled(true);
            builder.setMaxViewsInRow(6);
            builder.setGravityResolver(new ChipRowSizeProvider(this));
            builder.setOrientation(1);

            ChipsLayoutManager.StrategyBuilder strategyBuilder = builder.setRowStrategy(6);
            strategyBuilder.withLastRow(true);

            ChipsLayoutManager lm = strategyBuilder.build();
            ListenWriteFragment.getGridList(host).setLayoutManager(lm);

            // The adapter exists by now; the click listener receives this object so it can reach
            // host.
            ListenWriteFragment.getAdapter(host).setListener(new ChipClickListener(this));

            // Handler() uses the current thread's looper, so RefreshRunnable runs on this thread
            // 1000 ms later.
            new Handler().postDelayed(new RefreshRunnable(this), 1000);
        }
    }
}
