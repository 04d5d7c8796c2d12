/*
 * Reacts to confirmation of the no-connection dialog by scrolling the language list to its first
 * locked entry. If no entry is locked, the list stays where it is.
 */
package app.more.menu;

import app.dialog.InfoDialogs;

public class SelectedItemScroller implements InfoDialogs.InfoCallback {
    public final SpendConfirmListener owner;

    public SelectedItemScroller(SpendConfirmListener owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        for (int i = 0; i < LanguageMenuFragment.getLanguages(this.owner.listener.screen).size(); i++) {
            if ((LanguageMenuFragment.getLanguages(this.owner.listener.screen).get(i)).isLocked()) {
                this.owner.listener.recycler.scrollToPosition(i);
                return;
            }
        }
    }
}
