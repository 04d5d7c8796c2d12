/*
 * On a click, passes the start value of the current game token to notifyActivity with the flag
 * true and 0; once index has moved past the last game item the click does nothing.
 */
package app.alphabet.rules;

import android.view.View;

import app.alphabet.model.search.Token;

public class AutoItemClickListener implements View.OnClickListener {
    public final RulesExceptionsFragment presenter;

    public AutoItemClickListener(RulesExceptionsFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        if (presenter.index < RulesExceptionsFragment.getGameItems(presenter).size()) {
            Token token = (Token) RulesExceptionsFragment.getGameItems(presenter).get(presenter.index);
            presenter.notifyActivity(token.getStart(), true, 0);
        }
    }
}
