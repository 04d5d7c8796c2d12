/*
 * Click listener that finishes the RestGame activity when the view it is attached to is clicked.
 */
package app.auth;

import android.view.View;

import com.norvotix.activities.RestGame;

public class FinishClickListener implements View.OnClickListener {
    public final RestGame game;

    public FinishClickListener(RestGame game) {
        this.game = game;
    }

    @Override
    public void onClick(View view) {
        game.finish();
    }
}
