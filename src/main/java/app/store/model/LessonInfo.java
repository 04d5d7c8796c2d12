/*
 * Mutable holder for one lesson's id, order, progress, level, titles and lock state, with several
 * overlapping constructors that set different subsets of fields.
 */
package app.store.model;

public class LessonInfo {
    public int id;
    public int order;
    public int progress;

    public int level;
    public String title;
    public String subtitle;

    public boolean locked;

    /**
     * Leaves title and subtitle null, progress and level 0 and locked false. setTitle, setProgress
     * and setLocked can fill some of these afterwards.
     */
    public LessonInfo(int id, int order){
        this.id = id;
        this.order = order;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLevel() {
        return level;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getOrder() {
        return order;
    }

    public boolean isLocked() {
        return locked;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public LessonInfo(int id, int order, String title, int progress){
        this.id = id;
        this.order = order;
        this.title = title;
        this.progress = progress;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * Chains to the four-argument constructor, so level stays 0. For example, (4, 2, "A", "B", 50)
     * gives subtitle "B", level 0 and locked false.
     */
    public LessonInfo(int id, int order, String title, String subtitle, int progress){
        this(id, order, title, progress);
        this.subtitle = subtitle;
    }

    public LessonInfo(int id, int order, String title, int progress, boolean locked){
        this(id, order, title, progress);
        this.locked = locked;
    }

    /**
     * Also chains to the four-argument constructor, so level stays 0 here too.
     */
    public LessonInfo(int id, int order, String title, String subtitle, int progress, boolean locked){
        this(id, order, title, progress);
        this.subtitle = subtitle;
        this.locked = locked;

    }

    /**
     * The only constructor that sets level; it assigns every field directly instead of chaining.
     */
    public LessonInfo(int id, int order, String title, String subtitle, int progress, int level, boolean locked) {
        this.id = id;
        this.order = order;
        this.level = level;
        this.title = title;
        this.subtitle = subtitle;
        this.progress = progress;
        this.locked = locked;
    }
}
