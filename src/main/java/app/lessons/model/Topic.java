package app.lessons.model;

import com.norvotix.R;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Topic row model; expanded and locked drive how the row is shown, subtopicGroups holds its cells
 * in rows.
 */
public class Topic implements Serializable {
    public int id;
    public String title;
    public int total;
    public int done;
    public int progress;
    public int icon;
    public int lessonCount;
    public int order;
    public int level;
    public ProgressBounds bounds;
    public ArrayList<SubtopicGroup> subtopicGroups;
    public boolean expanded;
    public boolean locked;

    public Topic(int id, String title, int total, int done, int progress, int icon, int lessonCount,
                 int order, int level, ProgressBounds bounds, ArrayList<SubtopicGroup> subtopicGroups, boolean expanded, boolean locked) {
        this.id = id;
        this.title = title;
        this.total = total;
        this.done = done;
        this.progress = progress;
        this.icon = icon;
        this.lessonCount = lessonCount;
        this.order = order;
        this.level = level;
        this.bounds = bounds;
        this.subtopicGroups = subtopicGroups;
        this.expanded = expanded;
        this.locked = locked;
    }
    /**
     * Leaves every other field at its default, with title, bounds and subtopicGroups null and
     * expanded false.
     */
    public Topic(int id){
        this.id = id;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public int getProgress() {
        return progress;
    }

    public int getIcon() {
        return icon;
    }

    public int getLessonCount() {
        return lessonCount;
    }

    public int getLevel() {
        return level;
    }

    public int getDone() {
        return done;
    }

    public ArrayList<SubtopicGroup> getSubtopicGroups() {
        return subtopicGroups;
    }

    public ProgressBounds getBounds() {
        return bounds;
    }

    /**
     * Sums each group's count, not list sizes; groups of 3, 3 and 1 give 7. Null or empty groups
     * give 0.
     */
    public int getSubtopicTotal() {
        int subtopicCountTotal = 0;
        if (subtopicGroups != null && !subtopicGroups.isEmpty()) {
            for (SubtopicGroup sg: subtopicGroups) {
                subtopicCountTotal += sg.getCount();
            }
            return subtopicCountTotal;
        }
        return subtopicCountTotal;
    }

    public int getOrder() {
        return order;
    }

    public int getId() {
        return id;
    }

    public int getTotal() {
        return total;
    }

    public String getTitle() {
        return title;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isLocked() {
        return locked;
    }
    public int getTopicId() {
        return id;
    }

    /** The subtopic rows, as the subtopic view builder lays them out. */
    public ArrayList<SubtopicGroup> getRows() {
        return subtopicGroups;
    }

    /** Ring colour of a finished subtopic (the stroke colour given as done). */
    public int getCompleteColor() {
        return done;
    }

    /** Ring colour of a subtopic in progress (the fill colour given as progress). */
    public int getProgressColor() {
        return progress;
    }

    /** Wave colour of the subtopic circles (the selected-circle colour given as lessonCount). */
    public int getWaveColor() {
        return lessonCount;
    }

    /** The tutorial (-145) and footer (-147) rows have no subtopics to show. */
    public boolean isEnabled() {
        return id != -145 && id != -147;
    }

    /** Drawn over the topic's wave once the topic is complete, like a finished subtopic's hexagon. */
    public int getSelectedBgRes() {
        return R.drawable.w_st_v2;
    }

    /** Drawn over the topic's wave while the topic is in progress. */
    public int getDefaultBgRes() {
        return R.drawable.w_st;
    }

    public Offset offset;

    /** Scroll offset of the topic row; null until one is set. */
    public Offset getOffset() {
        return offset;
    }

    public static class Offset implements Serializable {
        public float start, end, baseOffset;

        public float getStart() { return start; }

        public float getEnd() { return end; }

        public float getBaseOffset() { return baseOffset; }

        public void setStart(float start) { this.start = start; }

        public void setEnd(float end) { this.end = end; }

        public void setBaseOffset(float baseOffset) { this.baseOffset = baseOffset; }
    }
}
