package app.games.findmistake;

/**
 * Delayed step that moves the sequential playback on to the choice after the one just finished.
 */
public class StepRunnable implements Runnable {
  private final TranslateStepCallback target;

  public StepRunnable(TranslateStepCallback target) {
    this.target = target;
  }

  @Override
  public void run() {
    // Plays the next choice if the screen is still shown
    if (target.fragment.getActivity() != null && !target.fragment.getActivity().isFinishing()) {
      TranslateListenFragment.playChoiceAt(target.fragment, target.index + 1);
    }
  }
}
