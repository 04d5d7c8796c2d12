/*
 * Serializable holder that keeps the caller's list of TopicItem objects and hands back the same
 * reference.
 */
package app.evretro.items;

import java.io.Serializable;
import java.util.ArrayList;

public class TopicList implements Serializable {

    public ArrayList<TopicItem> topics;

    public TopicList(ArrayList<TopicItem> topics) {
        this.topics = topics;
    }

    public ArrayList<TopicItem> getTopics() {
        return topics;
    }
}
