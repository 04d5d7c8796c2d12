/*
 * A serializable wrapper that keeps the LetterTile list it is given and exposes it as tiles.
 */
package app.alphabet.model.data;

import java.io.Serializable;
import java.util.ArrayList;

public class TileList implements Serializable {

    public ArrayList<LetterTile> tiles;

    public TileList(ArrayList<LetterTile> letters) {
        this.tiles = letters;
    }

    public ArrayList<LetterTile> getTiles() {
        return tiles;
    }
}
