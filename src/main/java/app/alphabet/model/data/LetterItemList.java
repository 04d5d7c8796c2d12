/*
 * A serializable wrapper that keeps the LetterItem list it is given and exposes it as items.
 */
package app.alphabet.model.data;

import java.io.Serializable;
import java.util.ArrayList;

public class LetterItemList implements Serializable {

    public ArrayList<LetterItem> items;

    public LetterItemList(ArrayList<LetterItem> letters) {
        this.items = letters;
    }

    public ArrayList<LetterItem> getItems() {
        return items;
    }
}
