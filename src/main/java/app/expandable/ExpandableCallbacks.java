/*
 * Hooks that the listeners call on animation start, end and direction.
 */
package app.expandable;

public interface ExpandableCallbacks {

    void onStart();
    void onEnd();
    void onExpanded();
    void onCollapsed();
    void onExpandStart();
    void onCollapseStart();

}
