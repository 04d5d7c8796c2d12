package app.games.findmistake;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Builds the find-the-mistake round once its containers are measured, since the words' text size
 * is fitted to them.
 */
public class ViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final FindMistakePhrasesFragment fragment;
    public final View view;

    public ViewLayoutListener(FindMistakePhrasesFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        // The listener is removed first, so the round is built only once even if more layouts
        // follow.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // The fragment may already be detached when layout runs; then nothing is built.
        if (fragment.isAdded()) {
            FindMistakePhrasesFragment.runSetupViews(fragment, view);
        }
    }
}
