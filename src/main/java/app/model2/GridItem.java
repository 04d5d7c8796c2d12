/*
 * Holds one grid cell as plain public fields: an id, a row and column position, and label,
 * description and optional extra text. It implements Serializable, so instances can be written
 * with Java serialization, and each field can be read directly or through its getter.
 */
package app.model2;

import java.io.Serializable;

public class GridItem implements Serializable {
    public int id;
    public int rowIndex;
    public int columnIndex;

    public String label;
    public String description;
    public String extra;

    public GridItem(int id, int rowIndex, int columnIndex, String label, String description) {
        this.id = id;
        this.rowIndex = rowIndex;
        this.columnIndex = columnIndex;
        this.label = label;
        this.description = description;
    }

    /**
     * Only this constructor sets extra; the five-argument one leaves it null.
     */
    public GridItem(int id, int rowIndex, int columnIndex, String label, String description, String extra) {
        this(id, rowIndex, columnIndex, label, description);
        this.extra = extra;
    }

    public int getColumnIndex() {
        return columnIndex;
    }

    public String getDescription() {
        return description;
    }

    public String getExtra() {
        return extra;
    }

    public int getId() {
        return id;
    }

    public int getRowIndex() {
        return rowIndex;
    }
}
