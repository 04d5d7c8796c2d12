/*
 * Per-frame animator listener that moves a flying item view across the RestGame screen and
 * resolves its hit on the player. While the game state is 2 it recomputes the view's translation
 * from the animated fraction and tests the overlap against RestGame's offsets. The view's tag then
 * decides the outcome: a life is lost, the game's animations stop, or a collect animation plays.
 * After that the tag is set to -1 so each view is handled only once.
 */
package app.auth;

import android.animation.ValueAnimator;
import android.view.View;

import com.norvotix.R;
import com.norvotix.activities.RestGame;
import com.norvotix.widgets.textview.TextViewCustom;

public class GiftFlyUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final RestGame game;
    public final float startX;
    public final View view;

    public GiftFlyUpdateListener(RestGame game, float startX, View view) {
        this.game = game;
        this.startX = startX;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Frames that arrive while the game state is anything but 2 leave the view where it is.
        if (RestGame.getState(game) != 2) return;
        float newValue = (float) animation.getAnimatedValue();
        // Runs from startX toward zero as the value goes from 0 to 1, shifted left by the contour
        // X offset; for example startX 500, value 0.4 and offset 20 give 500 - 200 - 20 = 280.
        float trueX = startX - (newValue * startX) - RestGame.getContourOffsetX(game);
        view.setTranslationX(trueX);

        // Tag holds the item type; -1 marks an item that was already handled
        int type = (int) view.getTag();
        // A hit needs both the horizontal edge test and the vertical position test to pass.
        boolean crashed = RestGame.getSelectedIndex(game) + RestGame.getContourOffsetX(game) >= trueX &&
                RestGame.getContourOffsetY(game) + RestGame.getPendingGiftType(game) > view.getY();

        if (type != -1 && crashed) {
            if (type == 0) {
                // Type 0 counts only when checkCollisionOf also confirms the hit; otherwise the
                // tag stays and later frames test again.
                if (RestGame.checkCollisionOf(game, view)) {
                    view.setTag(-1);
                    // With lives left, one is taken and the heart counter text is refreshed. With
                    // none, the bee image is swapped and the game's animations stop.
                    if (RestGame.getLivesLeft(game) > 0) {
                        RestGame.takeLife(game);
                        ((TextViewCustom) game.findViewById(R.id.heart_count)).setText(String.valueOf(RestGame.getLivesLeft(game)));
                    } else {
                        RestGame.getBeeImage(game).setImageDrawable(androidx.core.content.ContextCompat.getDrawable(game, R.drawable.search));
                        RestGame.stopAnimationsOf(game);
                    }
                }
            } else {
                // Type 5 runs animateWordToSunOf and increments the public gestureCount; other
                // types go to the hint collect animation along with their type.
                if (type == 5) {
                    RestGame.animateWordToSunOf(game, view);
                    game.gestureCount++;
                } else {
                    RestGame.animateHintCollectOf(game, view, type);
                }
                // Every non-zero type is marked handled here, whichever animation ran.
                view.setTag(-1);
            }
        }
    }
}
