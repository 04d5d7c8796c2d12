package survey.ui;

import app.sdk.survey.ui.gesture.GestureForwarder;

/**
 * Forwards gestures from the detector to the fragment: a tap advances to the next page, a fling
 * navigates next, other gestures do nothing.
 */
public class QuestionFragmentAdapter implements GestureForwarder.FragmentCallback {
    public final BaseQuestionFragment fragment;

    public QuestionFragmentAdapter(BaseQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTap() {
        fragment.onFeedbackTapped();
    }

    @Override
    public void onFling() {
        fragment.navigateNext();
    }

    @Override
    public void onLongPress() {

    }

    @Override
    public void onDown() {

    }

    @Override
    public void onScroll() {

    }
}
