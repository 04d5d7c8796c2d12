/*
 * Lays out a MakePhrasesFragment's views once its view has been measured, then restores the phrase
 * text from the words already placed, as counted by getProgress.
 */
package app.games.findmistake;

import android.view.View;
import android.view.ViewTreeObserver;

public class TextLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final MakePhrasesFragment fragment;
    private final View view;

    public TextLayoutListener(MakePhrasesFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so this runs on one layout pass only.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        // Skipped when the activity is gone or finishing.
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            MakePhrasesFragment.layoutViews(fragment, view, MakePhrasesFragment.isFirstLoad(fragment));

            if (MakePhrasesFragment.getWords(fragment) != null && MakePhrasesFragment.getWords(fragment).length > 0) {
                if (MakePhrasesFragment.getProgress(fragment) > 0) {
                    String totalWords = "";
                    String blank = (MakePhrasesFragment.isSingleWord(fragment)) ? "" : " ";
                    for (int i = 0; i < MakePhrasesFragment.getProgress(fragment); i++) {
                        totalWords += blank + MakePhrasesFragment.getWords(fragment)[i];
                    }

                    if (MakePhrasesFragment.getPhraseText(fragment) != null) {
                        MakePhrasesFragment.getPhraseText(fragment).setText(totalWords);
                    }
                }
            }
        }
    }
}
