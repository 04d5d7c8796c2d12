/*
 * Discards every exception, and is SafeRunner's default, so failures stay silent.
 */
package d.j.e.j.f.a.handlers;

public class NoOpExceptionHandler implements ExceptionHandler {
    @Override
    public void handle(Exception e) {
        // no operation
    }
}
