/*
 * A serializable triple of an index and two chars. The index has no getter and can be read only
 * through its public field.
 */
package app.alphabet.model.data;

import java.io.Serializable;

public class CharPair implements Serializable {

    public int index;
    public char first, second;

    public CharPair(int index, char first, char second) {
        this.index = index;
        this.first = first;
        this.second = second;
    }

    public char getSecond() {
        return second;
    }

    public char getFirst() {
        return first;
    }
}
