/*
 * Describes one database cleanup target: it yields a Query of rows to check, an EntrySource whose
 * getTotalSize feeds the limit, and optional protectors.
 */
package d.j.e.j.cleanup;

import java.util.Collections;
import java.util.List;

@Deprecated
public abstract class CleanupEntry {

    public static CleanupEntry of(String key,
                                  String table,
                                  String timeColumn,
                                  EntrySource source) {
        return new SimpleCleanupEntry(key, table, timeColumn, source);
    }

    public abstract Query toQuery();

    public abstract EntrySource getSource();

    /**
     * The default is empty, so no row is shielded from deletion unless a subclass overrides this.
     */
    public List<Protector> getProtectors() {
        return Collections.emptyList();
    }
}
