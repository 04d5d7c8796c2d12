/*
 * Runs a supplier and turns any thrown Exception into a fallback value, reporting the exception to
 * the current handler.
 */
package d.j.e.j.f.a.runner;

import d.j.e.j.f.a.function.ThrowingSupplier;
import d.j.e.j.f.a.handlers.ExceptionHandler;
import d.j.e.j.f.a.handlers.NoOpExceptionHandler;
import d.j.e.j.f.a.handlers.TaggedExceptionHandler;

public final class SafeRunner {

    /**
     * Starts silent; useDefaultTag or withTag replaces it, and the change applies to every later
     * runSafely call.
     */
    public ExceptionHandler handler = new NoOpExceptionHandler();

    public SafeRunner useDefaultTag() {
        handler = new TaggedExceptionHandler("ExceptionHandler");
        return this;
    }

    public SafeRunner withTag(String tag) {
        handler = new TaggedExceptionHandler(tag);
        return this;
    }

    public <T> T runSafely(ThrowingSupplier<T> action) {
        return this.runSafely(action, null);
    }

    /**
     * A thrown Exception yields elseValue instead; Errors are not caught and propagate.
     */
    public <T> T runSafely(ThrowingSupplier<T> action, T elseValue) {
        T result;
        try {
            result = action.get();
        } catch (Exception e) {
            result = elseValue;
            handler.handle(e);
        }
        return result;
    }
}
