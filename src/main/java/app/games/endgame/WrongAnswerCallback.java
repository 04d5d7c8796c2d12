/*
 * On confirmation of an InfoDialogs dialog, sets the fragment's internet-dialog-shown flag to
 * false through VocabularyItemFragment's static setter.
 */
package app.games.endgame;

import app.dialog.InfoDialogs;

public class WrongAnswerCallback implements InfoDialogs.InfoCallback {

    private final VocabularyItemFragment fragment;

    public WrongAnswerCallback(VocabularyItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        VocabularyItemFragment.setInternetDialogShown(fragment, false);
    }
}
