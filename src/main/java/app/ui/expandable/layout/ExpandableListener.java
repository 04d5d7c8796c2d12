package app.ui.expandable.layout;

/**
 * Told by the search ExpandableRelativeLayout's animation when a run starts and ends, and whether it
 * is expanding or collapsing.
 */
public interface ExpandableListener {

    /**
     * onAnimationStarted and onAnimationFinished bracket one run. The other four tell its
     * direction and end state.
     */
    void onAnimationStarted();

    void onAnimationFinished();

    void onExpanding();

    void onCollapsing();

    void onExpanded();

    void onCollapsed();
}
