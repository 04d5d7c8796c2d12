/*
 * Checked exception that carries only a message, so callers must catch or declare it.
 */
package d.j.e.i.error;

public class CacheException extends Exception {
    public CacheException(String message) {
        super(message);
    }
}
