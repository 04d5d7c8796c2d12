/*
 * CleanupEntry made by CleanupEntry.of that keeps its key, table, column and source exactly as
 * given.
 */
package d.j.e.j.cleanup;

public final class SimpleCleanupEntry extends CleanupEntry {
    public final String key;
    public final String table;
    public final String column;
    public final EntrySource source;

    public SimpleCleanupEntry(String key,
                              String table,
                              String column,
                              EntrySource source) {
        this.key = key;
        this.table = table;
        this.column = column;
        this.source = source;
    }

    @Override
    public EntrySource getSource() {
        return source;
    }

    /**
     * Builds a lazy SimpleQuery from a fresh QueryBuilder on each call; no rows are read until
     * rows() runs.
     */
    @Override
    public Query toQuery() {
        return new Query.QueryBuilder()
                .forTable(key, table, column);
    }
}
