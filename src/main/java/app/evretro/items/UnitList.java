/*
 * Serializable holder for a list of Unit objects, stored and returned by reference.
 */
package app.evretro.items;

import java.io.Serializable;
import java.util.ArrayList;

public class UnitList implements Serializable {

    public ArrayList<Unit> units;

    public UnitList(ArrayList<Unit> units) {
        this.units = units;
    }

    public ArrayList<Unit> getUnits() {
        return units;
    }
}
