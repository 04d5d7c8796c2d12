/*
 * Deletes expired database rows for a list of CleanupEntry objects. cleanAll walks the entries in
 * list order; each entry becomes a Query, its rows are read, and each row that is expired and not
 * claimed by any Protector is deleted one at a time. cleanAsync runs the same work as an I/O pool
 * task instead of on the calling thread.
 */
package d.j.e.j.cleanup;

import com.instabug.library.internal.storage.cache.db.DatabaseManager;
import com.instabug.library.internal.storage.cache.db.SQLiteDatabaseWrapper;
import com.instabug.library.util.threading.PoolProvider;

import java.util.List;

@Deprecated
public class FileCleaner {
    public final List<CleanupEntry> entries;

    public FileCleaner(List<CleanupEntry> entries) {
        this.entries = entries;
    }

    public void cleanAll() {
        for (CleanupEntry entry : entries) {
            cleanEntry(entry);
        }
    }

    public void cleanAsync() {
        PoolProvider.postIOTask(new CleanupRunnable(this));
    }

    public void cleanEntry(CleanupEntry entry) {
        Query query = entry.toQuery();
        // The entry source's total size is passed on as the limit that isExpired compares each
        // row's age against.
        long sizeLimit = entry.getSource().getTotalSize();
        List<Protector> protectors = entry.getProtectors();

        cleanQuery(query, sizeLimit, protectors);
    }

    public void cleanQuery(Query query, long sizeLimit, List<Protector> protectors) {
        String table = query.getTable();
        List<Row> rows = query.rows();

        cleanRows(table, rows, sizeLimit, protectors);
    }

    public void cleanRows(String table, List<Row> rows, long sizeLimit, List<Protector> protectors) {
        for (Row row : rows) {
            if (isExpired(row, sizeLimit) && !isProtected(row, protectors)) {
                deleteRow(table, row);
            }
        }
    }

    public void deleteRow(String table, Row row) {
        // Each deletion opens and closes its own database handle and transaction, so a failure on
        // one row leaves earlier deletions committed.
        final SQLiteDatabaseWrapper database = DatabaseManager.getInstance().openDatabase();
        // Matches on both the name and the time value, so only rows with that same name and time
        // are removed.
        final String whereClause = row.getNameField().getName() + " = ? AND " + row.getTimeField().getName() + " = ?";
        final String[] whereArgs = {(String) row.getNameField().getValue(), ((Long) row.getTimeField().getValue()).toString()};
        try {
            database.beginTransaction();
            database.delete(table, whereClause, whereArgs);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            database.close();
        }
    }

    public boolean isExpired(Row row, long sizeLimit) {
        // Age is now minus the stored time: now 10000 and stored 4000 give 6000, expired for a
        // limit of 5000 but not for 6000.
        long age = System.currentTimeMillis() - (Long) row.getTimeField().getValue();
        return age > sizeLimit;
    }

    public boolean isProtected(Row row, List<Protector> protectors) {
        // Any single protector returning true keeps the row; an empty list protects nothing.
        for (Protector protector : protectors) {
            if (protector.isProtecting(row)) {
                return true;
            }
        }
        return false;
    }
}
