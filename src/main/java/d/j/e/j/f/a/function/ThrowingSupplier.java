/*
 * A supplier whose get may throw any checked Exception.
 */
package d.j.e.j.f.a.function;

@FunctionalInterface
public interface ThrowingSupplier<T> {
    T get() throws Exception;
}
