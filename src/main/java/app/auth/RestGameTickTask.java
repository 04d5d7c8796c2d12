package app.auth;

import com.norvotix.activities.RestGame;

public class RestGameTickTask implements Runnable {

    // Runs the animation step and reschedules itself every second while the game state is 2.
    public final RestGame game;

    public RestGameTickTask(RestGame game) {
        this.game = game;
    }

    @Override
    public void run() {
        // Each run reschedules only while the state stays 2, so a state change ends the loop after
        // at most one more second.
        if (RestGame.getState(game) == 2) {
            RestGame.rescaleAnimationsOf(game);
            RestGame.scheduleTickOf(game, 1000L);
        }
    }
}
