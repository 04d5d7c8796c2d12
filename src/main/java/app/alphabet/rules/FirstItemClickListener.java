/*
 * On a click, passes the start value of the current game token to notifyActivity with the flag
 * false and 0, and ignores the click once index has passed the last game item.
 */
package app.alphabet.rules;

import android.view.View;

import app.alphabet.model.search.Token;

public class FirstItemClickListener implements View.OnClickListener {
    public final RulesExceptionsFragment presenter;

    public FirstItemClickListener(RulesExceptionsFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        if (presenter.index < RulesExceptionsFragment.getGameItems(presenter).size()) {
            Token token = (Token) RulesExceptionsFragment.getGameItems(presenter).get(presenter.index);
            presenter.notifyActivity(token.getStart(), false, 0);
        }
    }
}
