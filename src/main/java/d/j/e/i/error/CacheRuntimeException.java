/*
 * Unchecked exception that carries only a message, so throwers need not declare it.
 */
package d.j.e.i.error;

public class CacheRuntimeException extends RuntimeException {
    public CacheRuntimeException(String message) {
        super(message);
    }
}
