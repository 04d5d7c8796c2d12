/*
 * Comparator that orders strings with String.compareToIgnoreCase, so "apple" sorts before
 * "Banana"; either argument being null throws.
 */
package app.games.findmistake;

import java.util.Comparator;

public class CaseInsensitiveComparator2 implements Comparator<String> {
    public final ListenAndWriteFragment controller;

    public CaseInsensitiveComparator2(ListenAndWriteFragment controller) {
        this.controller = controller;
    }

    @Override
    public int compare(String s1, String s2) {
        return s1.compareToIgnoreCase(s2);
    }
}
