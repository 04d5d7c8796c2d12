/*
 * An empty type whose only shown use is to select a constructor overload.
 */
package app.progress;

public class EmptyMarker {
}
