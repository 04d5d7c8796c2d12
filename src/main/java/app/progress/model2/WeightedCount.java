/*
 * Serializable mutable pair of a float ratio and an int count, each with a getter and setter.
 */
package app.progress.model2;

import java.io.Serializable;

public class WeightedCount implements Serializable {
    public float ratio;
    public int count;

    public WeightedCount(float ratio, int count) {
        this.ratio = ratio;
        this.count = count;
    }

    /**
     * Neither setter checks its value, so any ratio or count is stored as given.
     */
    public void setRatio(float aRatio) {
        ratio = aRatio;
    }

    public float getRatio() {
        return ratio;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
