/*
 * A serializable wrapper that keeps the LetterState list it is given, without copying it, and
 * exposes it as states.
 */
package app.alphabet.model.data;

import java.io.Serializable;
import java.util.ArrayList;

public class LetterStateList implements Serializable {

    public ArrayList<LetterState> states;

    public LetterStateList(ArrayList<LetterState> states) {
        this.states = states;
    }

    public ArrayList<LetterState> getStates() {
        return states;
    }
}
