/*
 * Query that remembers a table with its name and time columns and reads them on demand through its
 * QueryBuilder.
 */
package d.j.e.j.cleanup;

import java.util.List;

public class SimpleQuery extends Query {
    public final Query.QueryBuilder builder;
    public final String table;
    public final String nameColumn;
    public final String timeColumn;

    public SimpleQuery(Query.QueryBuilder builder,
                       String table,
                       String nameColumn,
                       String timeColumn) {
        this.builder = builder;
        this.table = table;
        this.nameColumn = nameColumn;
        this.timeColumn = timeColumn;
    }

    /**
     * Each call hits the database again, so two calls can return different rows if the table
     * changed between them.
     */
    @Override
    public List<Row> rows() {
        return QueryBuilder.runQuery(builder, table, nameColumn, timeColumn);
    }

    @Override
    public String getTable() {
        return table;
    }
}
