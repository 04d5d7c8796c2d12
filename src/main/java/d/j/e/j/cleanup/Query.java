/*
 * Reads rows made of a name column and a time column from a database table. A QueryBuilder creates
 * a lazy SimpleQuery through forTable; only when that query's rows() runs does queryRows open the
 * database, read every row of the table and build one Row per record.
 */
package d.j.e.j.cleanup;

import android.database.Cursor;

import com.instabug.library.internal.storage.cache.db.DatabaseManager;
import com.instabug.library.internal.storage.cache.db.SQLiteDatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public abstract class Query {

    public abstract List<Row> rows();

    public abstract String getTable();

    public static class QueryBuilder {
        /**
         * Static entry used by SimpleQuery; it just delegates to the given builder's queryRows.
         */
        public static List<Row> runQuery(QueryBuilder builder,
                                         String table,
                                         String nameField,
                                         String timeField) {
            return builder.queryRows(table, nameField, timeField);
        }

        public final List<Row> queryRows(String table, String nameColumn, String timeColumn) {
            final SQLiteDatabaseWrapper database = DatabaseManager.getInstance().openDatabase();
            final String[] columns = {nameColumn, timeColumn};

            Cursor cursor = null;
            List<Row> rows = new ArrayList<>();
            try {
                // No selection, grouping or ordering is given, so every row in the table is
                // returned in the database's own order.
                cursor = database.query(table, columns, null, null, null, null, null);
                // A null or empty cursor leaves the list empty; the result is never null.
                if (cursor != null && cursor.getCount() > 0) {
                    // Indices are looked up once, by the column names passed in, before the loop
                    // reads each record.
                    int nameIndex = cursor.getColumnIndex(nameColumn);
                    int timeIndex = cursor.getColumnIndex(timeColumn);
                    while (cursor.moveToNext()) {
                        String name = cursor.getString(nameIndex);
                        long time = cursor.getLong(timeIndex);

                        Field2<String> nameField = new Field2<>(nameColumn, name);
                        Field2<Long> timeField = new Field2<>(timeColumn, time);
                        rows.add(new Row(nameField, timeField));
                    }
                }
            } finally {
                // Cursor and database are closed even when the query or a read throws, and the
                // exception still propagates afterwards.
                if (cursor != null)
                    cursor.close();

                database.close();
            }

            return rows;
        }

        /**
         * No database work happens here; the query runs each time rows() is called on the result.
         */
        public Query forTable(String table, String nameColumn, String timeColumn) {
            return new SimpleQuery(this, table, nameColumn, timeColumn);
        }
    }
}
