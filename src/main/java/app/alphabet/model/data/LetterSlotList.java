/*
 * A serializable wrapper that keeps the LetterSlot list it is given and exposes it as slots.
 */
package app.alphabet.model.data;

import java.io.Serializable;
import java.util.ArrayList;

public class LetterSlotList implements Serializable {

    public ArrayList<LetterSlot> slots;

    public LetterSlotList(ArrayList<LetterSlot> slots) {
        this.slots = slots;
    }

    public ArrayList<LetterSlot> getSlots() {
        return slots;
    }
}
