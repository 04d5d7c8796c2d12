/*
 * Builds the letter grid of a WriteWordFragment after the grid list's first layout pass. It
 * derives a column width from the list, creates a WritePhrasesAdapter over the fragment's letters
 * and stores it as the fragment's callback. It then installs a ChipsLayoutManager with at most six
 * views per row. The listener passes itself to LetterMatchChecker, UnitStepProvider,
 * LetterTapHandler and DelayedRefreshTask, which can read its fragment and variant fields.
 */
package app.games.findmistake;

import android.content.Context;
import android.os.Handler;
import android.view.ViewTreeObserver;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;

import learn.writephrases.WritePhrasesAdapter;
import app.util.AppUtils;

public class GameLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  public final WriteWordFragment fragment;
  public final int variant;

  GameLayoutListener(WriteWordFragment fragment, int variant) {
    this.fragment = fragment;
    this.variant = variant;
  }

  @Override
  public void onGlobalLayout() {
    // Removing itself first makes the grid build once instead of on every later layout pass.
    WriteWordFragment.getGridList(fragment).getViewTreeObserver().removeOnGlobalLayoutListener(this);
    // The width is taken from the grid list, which has a size only after layout, which is why this
    // runs from a layout listener.
    int columnWidth = AppUtils.getColumnWidth((Context) fragment.getActivity(), WriteWordFragment.getGridList(fragment));
    WriteWordFragment.setCallback(fragment, new WritePhrasesAdapter(
        fragment.getActivity(),
        WriteWordFragment.getListLetters(fragment),
        WriteWordFragment.isFlag(fragment),
        WriteWordFragment.getButtonsContainer(fragment),
        columnWidth,
        variant
    ));
    // A grid built after input was locked starts without animation, as CheckClickListener leaves
    // it.
    if (!WriteWordFragment.isClickable(fragment)) {
      WriteWordFragment.getCallback(fragment).disableAnimation();
    }
    WriteWordFragment.getCallback(fragment).setPositionResolver(new LetterMatchChecker(this));
    WriteWordFragment.getGridList(fragment).setAdapter(WriteWordFragment.getCallback(fragment));
    WriteWordFragment.relayFlag(fragment, false);
    ChipsLayoutManager.Builder layoutBuilder = ChipsLayoutManager.newBuilder(fragment.getActivity());
    layoutBuilder.setChildGravity(1);
    layoutBuilder.setScrollingEnabled(true);
    // Rows hold at most six letter chips, with the last row included in the row strategy.
    layoutBuilder.setMaxViewsInRow(6);
    layoutBuilder.setGravityResolver(new UnitStepProvider(this));
    layoutBuilder.setOrientation(1);
    ChipsLayoutManager.StrategyBuilder strategyBuilder = layoutBuilder.setRowStrategy(6);
    strategyBuilder.withLastRow(true);
    ChipsLayoutManager manager = strategyBuilder.build();
    WriteWordFragment.getGridList(fragment).setLayoutManager(manager);
    // Letter taps go to LetterTapHandler, which receives this listener and through it the fragment
    // and variant.
    WriteWordFragment.getCallback(fragment).setClickListener(new LetterTapHandler(this));
    // Runs the delayed refresh once the list has been laid out
    Handler handler = new Handler();
    handler.postDelayed(new DelayedRefreshTask(this), 1000L);
  }
}
