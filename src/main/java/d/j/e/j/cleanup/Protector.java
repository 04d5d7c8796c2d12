/*
 * Veto hook: returning true keeps a row that cleanup would otherwise delete.
 */
package d.j.e.j.cleanup;

@Deprecated
public interface Protector {
    boolean isProtecting(Row row);
}
