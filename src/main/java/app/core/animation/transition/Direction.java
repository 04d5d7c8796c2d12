package app.core.animation.transition;

/**
 * The side a view comes in from (or goes out to), as a fraction of its own width and height.
 */
public enum Direction {
    RIGHT(1f, 0f),
    /**
     * A dy of -1 means upward: one width right and one height up.
     */
    TOP_RIGHT(1f, -1f);

    final float dx;
    final float dy;

    Direction(float dx, float dy) {
        this.dx = dx;
        this.dy = dy;
    }
}
