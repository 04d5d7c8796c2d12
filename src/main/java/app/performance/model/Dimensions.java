/*
 * Serializable pair of float sizes with public fields and read-only getters.
 */
package app.performance.model;

import java.io.Serializable;

public class Dimensions implements Serializable {

    public float height, width;

    /**
     * Takes width first, then height.
     */
    public Dimensions(float width, float height) {
        this.height = height;
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public float getWidth() {
        return width;
    }
}
