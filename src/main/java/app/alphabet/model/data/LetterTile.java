/*
 * A serializable grid tile with a letter, an alternate letter, image and sound names, and a row
 * and column. Only column has a getter, so the other values are read through the public fields.
 */
package app.alphabet.model.data;

import java.io.Serializable;

public class LetterTile implements Serializable {

    public int id, row, column;
    public char letter, altLetter;
    public String imageName, soundName;


    /**
     * The argument order is image, then sound, then row, then column, which differs from
     * LetterItem's sound-then-image order.
     */
    public LetterTile(int id, char letter, char altLetter, String image, String sound, int row, int column) {
        this.id = id;
        this.letter = letter;
        this.altLetter = altLetter;
        this.imageName = image;
        this.soundName = sound;
        this.row = row;
        this.column = column;
    }

    public int getColumn() {
        return column;
    }
}
