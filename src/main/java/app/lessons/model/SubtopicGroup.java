/*
 * One row of subtopics, with a count stored apart from the list; the constructor never checks
 * count against subtopics.size(), and Topic.getSubtopicTotal adds up these counts rather than the
 * list sizes.
 */
package app.lessons.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SubtopicGroup implements Serializable {
    public int count;
    public ArrayList<Subtopic> subtopics;

    public SubtopicGroup(int count, ArrayList<Subtopic> subtopics) {
        this.count = count;
        this.subtopics = subtopics;
    }

    public int getCount() {
        return count;
    }

    public ArrayList<Subtopic> getSubtopics() {
        return subtopics;
    }
}
