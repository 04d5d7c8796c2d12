/*
 * Serializable holder that keeps the caller's list of WrongWord objects as given and returns that
 * same list.
 */
package app.evretro.items;

import java.io.Serializable;
import java.util.ArrayList;

public class UnitGroupList implements Serializable {

    public ArrayList<WrongWord> groups;

    public UnitGroupList(ArrayList<WrongWord> groups) {
        this.groups = groups;
    }

    public ArrayList<WrongWord> getGroups() {
        return groups;
    }
}
