/*
 * A serializable wrapper around a list of topics; it keeps the list by reference, so changes made
 * through getTopics change the wrapper's own list.
 */
package app.lessons.model;

import java.io.Serializable;
import java.util.ArrayList;

public class TopicList implements Serializable {
    public ArrayList<Topic> topics;

    public TopicList(ArrayList<Topic> topics) {
        this.topics = topics;
    }

    public ArrayList<Topic> getTopics() {
        return topics;
    }
}
