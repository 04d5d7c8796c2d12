/*
 * Orders characters by their char value, e.g. 'B' (66) before 'a' (97); a null c1 throws.
 */
package app.exercise.choices;

import java.util.Comparator;

public class CharacterComparator implements Comparator<Character> {
    public final GameController owner;

    public CharacterComparator(final GameController owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Character c1, Character c2) {
        return  c1.compareTo(c2);
    }
}
