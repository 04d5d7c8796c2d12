/*
 * A serializable letter with an alternate character, a sound file name, an image name and an order
 * value, all stored unchanged and read through getters.
 */
package app.alphabet.model.data;

import java.io.Serializable;

public class LetterItem implements Serializable {

    public int id, order;
    public char letter, altLetter;
    public String soundFile, imageName;

    /**
     * The argument order is sound, then image, and order comes last. LetterTile's constructor
     * takes image before sound, so the two are easy to mix up.
     */
    public LetterItem(int id, char letter, char altLetter, String sound, String image, int order) {
        this.id = id;
        this.letter = letter;
        this.altLetter = altLetter;
        this.soundFile = sound;
        this.imageName = image;
        this.order = order;
    }

    public int getId() {
        return id;
    }

    public char getAltLetter() {
        return altLetter;
    }

    public char getLetter() {
        return letter;
    }

    public String getImageName() {
        return imageName;
    }

    public int getOrder() {
        return order;
    }

    public String getSoundFile() {
        return soundFile;
    }
}
