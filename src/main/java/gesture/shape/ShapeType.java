/*
 * Possible classification results; NONE means no template fit well enough.
 */
package gesture.shape;

public enum ShapeType {
    ARROW, RECT, OVAL, LINE, NONE
}
