package app.expandable;

/**
 * Open/close callbacks of an expandable layout: the layout's start, expand and collapse events
 * arrive as update, open/close and opened/closed.
 */
public interface ExpandableCallback extends ExpandableCallbacks {

    void onOpen();

    void onClose();

    void onCancel();

    void onOpened();

    void onClosed();

    void onUpdate();

    /**
     * A start is reported as onUpdate, not as onOpen or onClose.
     */
    @Override
    default void onStart() {
        onUpdate();
    }

    /**
     * The end of the animation reaches none of the open/close callbacks.
     */
    @Override
    default void onEnd() {
    }

    @Override
    default void onExpanded() {
        onOpened();
    }

    @Override
    default void onCollapsed() {
        onClosed();
    }

    @Override
    default void onExpandStart() {
        onOpen();
    }

    @Override
    default void onCollapseStart() {
        onClose();
    }
}
