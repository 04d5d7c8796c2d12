/*
 * Immutable pair of a column name and its value, used to describe one column of a Row.
 */
package d.j.e.j.cleanup;

@Deprecated
public class Field2<T> {
    public final String name;
    public final T value;

    public Field2(String name, T value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public T getValue() {
        return value;
    }
}
