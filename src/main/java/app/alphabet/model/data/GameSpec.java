package app.alphabet.model.data;

import java.io.Serializable;

/**
 * One game of an alphabet lesson plan: the game id and how many rounds of it to play (0 meaning
 * one round per letter).
 */
public class GameSpec implements Serializable {

    /**
     * gameId has a setter. count can change only through the public field.
     */
    public int gameId, count;

    public GameSpec(int gameId, int count) {
        this.gameId = gameId;
        this.count = count;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getCount() {
        return count;
    }
}
