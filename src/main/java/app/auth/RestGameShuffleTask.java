/*
 * Spawn loop for the game. While the state is 2, it picks a gift type, adds and animates the
 * matching view, records the type in wordIndex, and calls scheduleTickOf with 500 ms.
 */
package app.auth;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norvotix.activities.RestGame;

import java.util.Collections;
import java.util.Random;

public class RestGameShuffleTask implements Runnable {

    // Shuffles the gift order, spawns the next gift and reschedules itself while the game state is 2.
    public final RestGame game;

    public RestGameShuffleTask(RestGame game) {
        this.game = game;
    }

    @Override
    public void run() {
        if (RestGame.getState(game) == 2) {
            Collections.shuffle(RestGame.getGiftDrawableIds(game));
            // Once 8 or more gestures have been counted, they are converted into one pending hit
            // and the count resets.
            if (game.gestureCount >= 8)
            {
                game.pendingHits += 1;
                game.gestureCount = 0;
            }
            int type;
            // Type priority: a pending fly forces type 1, then a pending hit gives a random type
            // from 2 to 4, and otherwise rollGift decides.
            if (game.pendingFlyCount > 0) {
                game.pendingFlyCount = 0;
                type = 1;
            } else if (game.pendingHits > 0) {
                // nextInt(3) yields 0 to 2, so adding 2 gives 2, 3 or 4.
                type = new Random().nextInt(4 - 2 + 1) + 2;
                game.pendingHits -= 1;
            } else type = RestGame.rollGift(game);

            // If the previous type was 0 and this one is also 0, the type becomes 6, which spawns
            // nothing, so two type-0 gifts never appear back to back.
            if (game.wordIndex == 0 && type == 0) type = 6;
            game.skipNextRoll = false;

            if (type == 0)
            {
                ImageView img = RestGame.addGiftImageOf(game);
                if (img != null) RestGame.animateMovingGiftOf(game, img);
            } else if (type == 5)
            {
                RelativeLayout w = RestGame.addWordGiftOf(this.game);
                if (w != null)
                {
                    // skipNextRoll is set only when a word gift view was actually added.
                    game.skipNextRoll = true;
                    RestGame.animateMovingGiftOf(game, w);
                }
            } else if (type != 6)
            {
                RelativeLayout gift = RestGame.createGiftLayoutOf(game, type);
                if (gift != null) RestGame.animateMovingGiftOf(game, gift);
            }

            game.wordIndex = type;
            // The state is checked again, so the loop continues only while it is still 2.
            if (RestGame.getState(game) == 2) RestGame.scheduleTickOf(game, 500L);
        }
    }
}
