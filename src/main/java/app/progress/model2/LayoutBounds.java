/*
 * Serializable holder for a rectangle given as int left, top, width and height, plus a float
 * coefficients array that has no getter and is kept as the array passed in.
 */
package app.progress.model2;

import java.io.Serializable;

public class LayoutBounds implements Serializable {
    public float coefficients[];
    public int top;
    public int left;
    public int height;
    public int width;

    /**
     * Arguments come in the order left, top, width, height, which differs from the field
     * declaration order.
     */
    public LayoutBounds(int left, int top, int width, int height, float[] coefficients)
    {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.coefficients = coefficients;
    }

    public int getTop() {
        return top;
    }

    public int getLeft() {
        return left;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }
}
