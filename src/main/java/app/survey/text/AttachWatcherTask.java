/*
 * A posted task that registers the fragment as the answer field's text watcher, so edits are
 * reported only after it runs.
 */
package app.survey.text;

public class AttachWatcherTask implements Runnable {
    public final TextSurveyFragment fragment;

    public AttachWatcherTask(TextSurveyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.answerEditText.addTextChangedListener(fragment);
    }
}
