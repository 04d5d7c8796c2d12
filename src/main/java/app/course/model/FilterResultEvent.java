package app.course.model;

/**
 * Posted by a search page when its results are counted, so that the filter page of the same type
 * (2 words, 3 phrases) shows how many results its filters leave.
 */
public class FilterResultEvent {
    /**
     * 2 for words and 3 for phrases, matching the filter page of that type.
     */
    public final int filterType;
    public final int resultCount;

    public FilterResultEvent(int filterType, int resultCount) {
        this.filterType = filterType;
        this.resultCount = resultCount;
    }

    public int getFilterType() {
        return filterType;
    }

    public int getResultCount() {
        return resultCount;
    }
}
