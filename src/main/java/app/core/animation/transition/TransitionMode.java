package app.core.animation.transition;

/**
 * Whether a transition brings its view in (shows it) or takes it out (hides it).
 */
public enum TransitionMode {
    /**
     * The default mode of every Transition.
     */
    IN,
    OUT
}
