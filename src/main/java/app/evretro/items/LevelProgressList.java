/*
 * Serializable holder for a list of LevelProgress records, keeping and returning the caller's own
 * list reference.
 */
package app.evretro.items;

import java.io.Serializable;
import java.util.ArrayList;

public class LevelProgressList implements Serializable {

    public ArrayList<LevelProgress> progress;

    public LevelProgressList(ArrayList<LevelProgress> progress) {
        this.progress = progress;
    }

    public ArrayList<LevelProgress> getProgress() {
        return progress;
    }
}
