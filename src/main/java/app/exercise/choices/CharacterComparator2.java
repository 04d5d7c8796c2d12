/*
 * Orders characters by UTF-16 code value through Character.compareTo. The stored host is never
 * read by compare.
 */
package app.exercise.choices;

import java.util.Comparator;

public class CharacterComparator2 implements Comparator<Character> {
    public final ListenWriteFragment host;
    public CharacterComparator2(ListenWriteFragment host) {
        this.host = host;
    }

    @Override
    public int compare(Character c1, Character c2) {
        return c1.compareTo(c2);
    }
}
