package app.expandable;

/**
 * Expandable-layout callbacks for a caller that only wants to know when the animation has ended.
 */
public abstract class AnimationEndListener implements ExpandableCallbacks {

    public void onAnimationEnd() {
    }

    @Override
    public void onStart() {
    }

    /**
     * Only the end of the animation is passed on, to onAnimationEnd; every other callback stays
     * empty.
     */
    @Override
    public void onEnd() {
        onAnimationEnd();
    }

    @Override
    public void onExpanded() {
    }

    @Override
    public void onCollapsed() {
    }

    @Override
    public void onExpandStart() {
    }

    @Override
    public void onCollapseStart() {
    }
}
