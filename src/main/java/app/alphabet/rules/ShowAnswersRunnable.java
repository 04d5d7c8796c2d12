/*
 * When run, makes the fragment's buttons visible through setButtonVisibility with true.
 */
package app.alphabet.rules;

public class ShowAnswersRunnable implements Runnable {
    public final RulesExceptionsFragment presenter;

    public ShowAnswersRunnable(RulesExceptionsFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        RulesExceptionsFragment.setButtonVisibility(presenter, true);
    }
}
