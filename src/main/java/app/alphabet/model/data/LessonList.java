/*
 * A serializable wrapper holding the given list of LessonData as lessons. The constructor
 * parameter named words is that same list, not a copy.
 */
package app.alphabet.model.data;

import java.io.Serializable;
import java.util.ArrayList;

public class LessonList implements Serializable {

    public ArrayList<LessonData> lessons;

    public LessonList(ArrayList<LessonData> words) {
        this.lessons = words;
    }

    public ArrayList<LessonData> getLessons() {
        return lessons;
    }
}
