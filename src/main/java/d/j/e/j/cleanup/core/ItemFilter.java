/*
 * Single-method predicate deciding whether one cleanup item is accepted; usable as a lambda.
 */
package d.j.e.j.cleanup.core;

@FunctionalInterface
public interface ItemFilter<T extends Item<?>> {
    boolean accept(T item);
}
