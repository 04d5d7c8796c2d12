/*
 * Summarises one language and level type as a Serializable value: a count and a list of Integer
 * values. The count is stored separately, and the constructor does not check it against the list
 * size.
 */
package app.course.model;

import java.io.Serializable;
import java.util.ArrayList;

public class LevelSummary implements Serializable {

    public int languageId;
    public int levelType;
    public int unlockedCount;
    public ArrayList<Integer> unlockedLevels;

    public LevelSummary(int languageId, int levelType, int unlockedCount, ArrayList<Integer> unlockedLevels) {
        this.languageId = languageId;
        this.levelType = levelType;
        this.unlockedCount = unlockedCount;
        this.unlockedLevels = unlockedLevels;
    }

    public int getLanguageId() {
        return languageId;
    }

    public int getLevelType() {
        return levelType;
    }

    public int getUnlockedCount() {
        return unlockedCount;
    }

    public ArrayList<Integer> getUnlockedLevels() {
        return unlockedLevels;
    }
}
