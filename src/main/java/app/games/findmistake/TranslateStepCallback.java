/*
 * Playback callback for one step of the fragment's automatic play-through. While slot index plays,
 * its normal-play button is dimmed to 0.6. On completion all normal buttons are restored and a
 * StepRunnable is posted 250 ms later, which plays slot index + 1 only while the activity is alive
 * and not finishing. An error only restores the buttons, so the chain stops there.
 */
package app.games.findmistake;

import android.os.Handler;

import app.util.SoundPlayer;

public class TranslateStepCallback implements SoundPlayer.PlayerCallback {
  public final TranslateListenFragment fragment;
  public final int index;

  TranslateStepCallback(TranslateListenFragment fragment, int index) {
    this.fragment = fragment;
    this.index = index;
  }

  @Override
  public boolean onCompletion(int downloadId) {
    TranslateListenFragment.resetNormalPlayAlphaStatic(fragment);
    if (TranslateListenFragment.getHandler(fragment) == null) {
      TranslateListenFragment.setHandler(fragment, new Handler());
    }
    // The new runnable replaces the stored one, so stopPlayback cancels the latest pending step.
    TranslateListenFragment.setHideRunnable(fragment, new StepRunnable(this));
    TranslateListenFragment.getHandler(fragment).postDelayed(TranslateListenFragment.getHideRunnable(fragment), 250L);
    return false;
  }

  @Override
  public boolean onStart(int downloadId) {
    TranslateListenFragment.getNormalPlayViews(fragment).get(index).setAlpha(0.6f);
    return false;
  }

  @Override
  public boolean onError(int downloadId) {
    TranslateListenFragment.resetNormalPlayAlphaStatic(fragment);
    return false;
  }
}
