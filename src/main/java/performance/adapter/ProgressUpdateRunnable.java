/*
 * Applies the values read by ProgressThread to the active-words card on the UI thread. It shows or
 * hides the locked overlay, then sets each battery from the width slot (words) or the height slot
 * (phrases). A battery holding -1 is hidden, and a battery's prompt gets a learn or review tap
 * only while the battery is below full.
 */
package performance.adapter;

import android.view.View;

import com.norvotix.activities.MainActivity;

import app.performance.model.Dimensions;
import app.util.AppUtils;
import app.util.TouchFeedbackListener;

public class ProgressUpdateRunnable implements Runnable {
    public final ProgressThread thread;
    public final Dimensions progressData;

    public ProgressUpdateRunnable(ProgressThread thread, Dimensions progressData) {
        this.thread = thread;
        this.progressData = progressData;
    }

    @Override
    public void run() {
        // Nothing is touched once the MainActivity is finishing, because this can run after the
        // activity has started to close.
        if (!((MainActivity) PerformanceAdapter.getContext(thread.adapter)).isFinishing()) {
            boolean isLoggedInOrSkip = AppUtils.isHostActivityReady(PerformanceAdapter.getContext(thread.adapter));
            thread.holder.getLockedContainer().setVisibility(isLoggedInOrSkip ? View.GONE : View.VISIBLE);
            // When both values are negative, the whole active container is hidden. For example,
            // (-1, 0.5) keeps the container and hides only the words battery and its prompt.
            if (progressData.getWidth() < 0 && progressData.getHeight() < 0) {
                thread.holder.getActiveContainer().setVisibility(View.GONE);
            } else {
                thread.holder.getActiveContainer().setVisibility(View.VISIBLE);
                float progress;

                if (progressData.getWidth() == -1) {
                    thread.holder.getWordsBattery().setVisibility(View.INVISIBLE);
                    thread.holder.getMakeItWordsContainer().setVisibility(View.INVISIBLE);
                } else {
                    progress = progressData.getWidth();
                    thread.holder.getWordsBattery().setProgress(progress);
                    // Below 1.0 the prompt gets a tap that posts the learn event, and at 1.0 or
                    // more the prompt is hidden. For example, 0.97, the default when the host is
                    // not ready, shows the prompt with a learn tap.
                    if (progress < 1.0f) {
                        TouchFeedbackListener feedbackListener = new TouchFeedbackListener(thread.holder.getMakeItWordsContainer(), true);
                        feedbackListener.setOnTapListener(new LearnEventClickListener(this));
                    } else {
                        thread.holder.getMakeItWordsContainer().setVisibility(View.INVISIBLE);
                    }
                }
                if (progressData.getHeight() == -1) {
                    thread.holder.getPhrasesBattery().setVisibility(View.INVISIBLE);
                    thread.holder.getMakeItPhrasesContainer().setVisibility(View.INVISIBLE);
                } else {
                    progress = progressData.getHeight();
                    thread.holder.getPhrasesBattery().setProgress(progress);
                    // The phrases battery follows the same rule, and its prompt posts the review
                    // event on tap.
                    if (progress < 1.0f) {
                        TouchFeedbackListener feedbackListener = new TouchFeedbackListener(thread.holder.getMakeItPhrasesContainer(), true);
                        feedbackListener.setOnTapListener(new ReviewEventClickListener(this));
                    } else {
                        thread.holder.getMakeItPhrasesContainer().setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

}
