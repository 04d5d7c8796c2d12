/*
 * One record read for cleanup: its name column and time column, each as a Field2 holding the
 * column name and value.
 */
package d.j.e.j.cleanup;

@Deprecated
public class Row {
    public final Field2<String> nameField;
    public final Field2<Long> timeField;

    public Row(Field2<String> nameField, Field2<Long> timeField) {
        this.nameField = nameField;
        this.timeField = timeField;
    }

    public Field2<String> getNameField() {
        return nameField;
    }

    public Field2<Long> getTimeField() {
        return timeField;
    }
}
