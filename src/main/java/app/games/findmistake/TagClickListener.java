package app.games.findmistake;

import android.view.View;

/**
 * A tap on a word of the round. First the player finds the intruder in the sentence (the word
 * tagged TAG_BOTTOM); then, among the choices below, the word that belongs (tagged TAG_TOP). A
 * wrong word flashes and the round's result drops to 0.
 */
public class TagClickListener implements View.OnClickListener {
    public final FindMistakePhrasesFragment fragment;

    public TagClickListener(FindMistakePhrasesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Every word view must carry an Integer tag; a view without one fails here on unboxing.
        int tag = (Integer) view.getTag();
        // Taps in MODE_DONE match neither branch and are ignored.
        if (FindMistakePhrasesFragment.getMode(fragment) == fragment.MODE_NORMAL) {
            if (tag == fragment.TAG_BOTTOM) {
                FindMistakePhrasesFragment.runClearTopListeners(fragment);
                FindMistakePhrasesFragment.runAnimateHighlight(fragment, view);
                // The mode moves to checking before the choices below are shown.
                FindMistakePhrasesFragment.setMode(fragment, fragment.MODE_CHECKING);
                FindMistakePhrasesFragment.runShowBottomViews(fragment);
            } else {
                // A wrong word only flashes; the mode stays, so the player can try again.
                FindMistakePhrasesFragment.runFlashSelected(fragment, view);
            }
        } else if (FindMistakePhrasesFragment.getMode(fragment) == fragment.MODE_CHECKING) {
            if (tag == fragment.TAG_TOP) {
                FindMistakePhrasesFragment.runClearBottomListeners(fragment);
                FindMistakePhrasesFragment.runAnimateHighlight(fragment, view);
                // The mode is set to done before the sentence is refreshed and the round is
                // finished.
                FindMistakePhrasesFragment.setMode(fragment, fragment.MODE_DONE);
                FindMistakePhrasesFragment.runRefreshSentence(fragment);
                FindMistakePhrasesFragment.runFinishRound(fragment);
            } else {
                FindMistakePhrasesFragment.runFlashSelected(fragment, view);
            }
        }
    }
}
