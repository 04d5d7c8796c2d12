/*
 * Marker interface with no methods for things cleanup acts on; T names the wrapped type.
 */
package d.j.e.j.cleanup.core;

public interface Item<T> {
}
