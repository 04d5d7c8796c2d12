/*
 * Runnable that redraws a WriteWordFragment's word through callRefreshWord when executed.
 */
package app.games.findmistake;

public class ReplayRunnable implements Runnable {
  private final WriteWordFragment fragment;

  public ReplayRunnable(WriteWordFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    WriteWordFragment.callRefreshWord(fragment);
  }
}
