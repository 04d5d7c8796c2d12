/*
 * While the host is clickable and checkPosition(host, 212) holds, a tap stops running animations,
 * shows the word text as HTML, settles the answer state and then advances the exercise.
 */
package app.exercise.choices;

import android.view.View;

import app.util.AppUtils;
import app.util.TouchFeedbackListener;

public class CheckAnswerListener implements TouchFeedbackListener.OnTapListener {
    public final ListenWriteFragment host;
    public CheckAnswerListener(ListenWriteFragment host) {
        this.host = host;
    }

    @Override
    public boolean onTap(View v) {
        if (ListenWriteFragment.getClickable(host)) {
            if (ListenWriteFragment.checkPosition(host, 212)) {
                ListenWriteFragment.cancelAnimations(host);
                ListenWriteFragment.getTextView(host).setText(AppUtils.fromHtml(ListenWriteFragment.getWordText(host)));

                // Any nonzero state becomes 2 and 0 stays 0. For example, 1 becomes 2.
                ListenWriteFragment.setAnswerGame(host, ListenWriteFragment.getAnswerGame(host) != 0 ? 2 : ListenWriteFragment.getAnswerGame(host));
                // stepIndex receives the settled state before triggerCompletion runs.
                ListenWriteFragment.stepIndex(host, ListenWriteFragment.getAnswerGame(host));
                ListenWriteFragment.triggerCompletion(host);
            }
        }
        return false;
    }
}
