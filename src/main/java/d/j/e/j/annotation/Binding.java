/*
 * Empty abstract base with two type parameters and no members of its own.
 */
package d.j.e.j.annotation;

public abstract class Binding<T, V> {
}
