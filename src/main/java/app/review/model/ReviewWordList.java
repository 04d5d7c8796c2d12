/*
 * Holds a named list of word strings with an id and a count. There are no setters, and getWords
 * returns the same list object the constructor received.
 */
package app.review.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ReviewWordList implements Serializable {

    private int id;
    private int count;
    private String name;

    private ArrayList<String> words;

    public ReviewWordList(int id, String name, int count, ArrayList<String> words) {
        this.id = id;
        this.name = name;
        this.count = count;
        this.words = words;
    }

    public int getCount() {
        return count;
    }

    public ArrayList<String> getWords() {
        return words;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
