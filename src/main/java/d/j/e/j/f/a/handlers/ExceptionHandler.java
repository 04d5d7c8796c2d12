/*
 * Callback that receives an exception caught elsewhere, such as in SafeRunner.
 */
package d.j.e.j.f.a.handlers;

public interface ExceptionHandler {
    void handle(Exception e);
}
