/*
 * Mutable box for one int, read directly or through getValue.
 */
package app.util;

public class IntHolder {
    public int value;

    public IntHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
