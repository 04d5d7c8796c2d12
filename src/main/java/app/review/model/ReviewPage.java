/*
 * Carries one of two payload shapes: an alphabet shape with a first item and a list of items, or a
 * rules shape with topics, lessons and rule groups. Each constructor fills only its own fields, so
 * the getters for the other shape return null.
 */
package app.review.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ReviewPage implements Serializable {

    private ReviewAlphabetItem firstItem;
    private ArrayList<ReviewAlphabetItem> items;

    private ArrayList<ReviewRuleItem> topics;
    private ArrayList<ReviewLesson> lessons;
    private ArrayList<ReviewRuleGroup> ruleGroups;

    /**
     * Alphabet shape; topics, lessons and ruleGroups stay null.
     */
    public ReviewPage(ReviewAlphabetItem firstItem, ArrayList<ReviewAlphabetItem> items) {
        this.firstItem = firstItem;
        this.items = items;
    }

    /**
     * Rules shape; firstItem and items stay null.
     */
    public ReviewPage(ArrayList<ReviewRuleItem> topics, ArrayList<ReviewLesson> lessons, ArrayList<ReviewRuleGroup> ruleGroups) {
        this.topics = topics;
        this.lessons = lessons;
        this.ruleGroups = ruleGroups;
    }

    public ReviewAlphabetItem getFirstItem() {
        return firstItem;
    }

    public ArrayList<ReviewRuleGroup> getRuleGroups() {
        return ruleGroups;
    }

    public ArrayList<ReviewLesson> getLessons() {
        return lessons;
    }

    public ArrayList<ReviewRuleItem> getTopics() {
        return topics;
    }

    public ArrayList<ReviewAlphabetItem> getItems() {
        return items;
    }
}
