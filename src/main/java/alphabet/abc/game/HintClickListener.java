/*
 * Hint tap handler for ChooseLetterGame: when taps are enabled and a hint can be spent, it
 * highlights the correct button, counts a right answer and ends the game with id 111.
 */
package alphabet.abc.game;

import android.view.View;

import com.norvotix.R;

import app.util.TouchFeedbackListener;

public class HintClickListener implements TouchFeedbackListener.OnTapListener {
    public final ChooseLetterGame game;

    public HintClickListener(ChooseLetterGame game) {
        this.game = game;
    }

    // Spends a hint to mark the correct button and count it as a right answer
    @Override
    public boolean onTap(View v) {
        if (game.clickEnabled) {
            // With no hint left ensureVolume returns false, and the tap does nothing more.
            if (!game.ensureVolume()) return false;
            game.animateBackground(game.randomId == 1 ? game.buttonOneLayout : game.buttonTwoLayout, R.drawable.alphabet_rectangle_buttons_bg, R.drawable.rectangle_background_true, false);
            game.forwardToActivity(game.letterId, false, 500L);
            // handleRightAnswer runs before endGame so its counters and history are in the attempt
            // that endGame reports.
            game.handleRightAnswer(game.letterId, 2);
            game.endGame(111);
        }
        return false;
    }
}
