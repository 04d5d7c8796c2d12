/*
 * A serializable holder of six floats. Both constructors set x and y, while left, top, right and
 * bottom stay 0 unless the six-argument constructor is used. The named progress accessors read the
 * same fields as the plain getters and setters.
 */
package app.lessons.model;

import java.io.Serializable;

public class ProgressBounds implements Serializable {
    public float x;
    public float y;
    public float left = 0;
    public float top = 0;
    public float right = 0;
    public float bottom = 0;

    /**
     * With this constructor getActiveProgress and getKnownProgress return 0, because top and
     * bottom keep their default.
     */
    public ProgressBounds(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getLeft() {
        return left;
    }

    public float getX() {
        return x;
    }

    public void setRight(float right) {
        this.right = right;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getRight() {
        return right;
    }

    public float getTop() {
        return top;
    }

    public float getY() {
        return y;
    }

    public float getBottom() {
        return bottom;
    }

    public ProgressBounds(float x, float y, float left, float top, float right, float bottom) {
        this.x = x;
        this.y = y;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
    // Subtopic bounds hold (old, new) pairs: x and y the inactive progress, left and top the
    // active one, right and bottom the known one.
    public float getShownProgress() {
        return x;
    }

    /**
     * This writes x, the same field as setX, so getX and getShownProgress always agree.
     */
    public void setShownProgress(float shown) {
        this.x = shown;
    }

    public float getInactiveProgress() {
        return y;
    }

    public float getActiveProgress() {
        // For example, new ProgressBounds(0.2f, 0.5f, 0.1f, 0.3f, 0f, 0.7f) gives shown 0.2,
        // inactive 0.5, active 0.3 and known 0.7.
        return top;
    }

    public float getKnownProgress() {
        return bottom;
    }
}
