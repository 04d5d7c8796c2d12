/*
 * Stores, reads and trims HTTP request/response records in the network_logs SQLite table. Each
 * static method opens the shared database, does its work and closes the handle in a finally block,
 * and all of them except getMemoryThreshold lock on the class, so an insert, read or trim never
 * interleaves with another. Reads return at most the newest 100 rows as a JSON array string, with
 * oversized or missing bodies replaced by an error placeholder. retrieveNetworkLogsSafely runs the
 * same read only when a MemoryGuard predicate built from getMemoryThreshold allows it.
 */
package app.logging;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteFullException;

import com.instabug.library.internal.storage.cache.db.DatabaseManager;
import com.instabug.library.internal.storage.cache.db.SQLiteDatabaseWrapper;
import com.instabug.library.model.NetworkLog;
import com.instabug.library.util.InstabugSDKLogger;
import com.instabug.library.util.memory.MemoryGuard;
import com.instabug.library.util.memory.predicate.StringMemoryAvailablePredicate;

import org.json.JSONArray;

public class NetworkLogDbHelper {

    /**
     * @return Row Id, or -1 on failure
     */
    public static synchronized long insertNetworkLog(final NetworkLog log) {
        InstabugSDKLogger.d("InstabugNetworkLogDbHelper", "insert");
        SQLiteDatabaseWrapper sqlDbObject = DatabaseManager.getInstance().openDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("url", log.getUrl());
            contentValues.put("request", log.getRequest());
            contentValues.put("method", log.getMethod());
            contentValues.put("response", log.getResponse());
            // The response code is stored as text, but the status column is declared INTEGER, so
            // SQLite's type affinity converts a value such as "200" back to an integer on storage.
            contentValues.put("status", "" + log.getResponseCode());
            contentValues.put("date", log.getDate());
            contentValues.put("headers", log.getRequestHeaders());
            contentValues.put("response_headers", log.getResponseHeaders());
            contentValues.put("response_time", log.getTotalDuration());
            return sqlDbObject.insert("network_logs", null, contentValues);
        } catch (Exception e) {
            InstabugSDKLogger.e("InstabugNetworkLogDbHelper", e.getMessage(), e);
            return -1;
        } finally {
            // Runs after both the normal return and the -1 path, so the handle is always released.
            sqlDbObject.close();
        }
    }

    /**
     * Fetches only the latest 100 logs
     */
    public static synchronized String retrieveNetworkLogs() {
        InstabugSDKLogger.d("InstabugNetworkLogDbHelper", "retrieveNetworkLogs");
        SQLiteDatabaseWrapper sqLiteDatabaseWrapper = DatabaseManager.getInstance().openDatabase();
        JSONArray head = new JSONArray();
        Cursor cursor = null;
        try {
            String sortOrder = "_id DESC";
            // Rows come newest first by _id, capped at 100; with 150 rows stored, ids 150 down to
            // 51 are returned.
            String limit = "100";

            cursor = sqLiteDatabaseWrapper
                    .query(
                            "network_logs",                                 // The table to query
                            null,                                           // The array of columns to return (pass null to get all)
                            null,
                            null,                                           // The values for the WHERE clause
                            null,                                           // don't group the rows
                            null,                                           // don't filter by row groups
                            sortOrder,
                            limit
                    );

            // An empty table or a null cursor skips the loop, and the method returns "[]".
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    NetworkLog n = new NetworkLog();
                    {
                        int networkRequest = cursor.getColumnIndex("request");
                        // A null body or one of 500000 bytes or more is never read as a string;
                        // the row keeps a fixed JSON error text instead, which bounds the memory a
                        // single row can take.
                        if (cursor.getBlob(networkRequest) == null || cursor.getBlob(networkRequest).length >= 500000) {
                            // The log records either the byte length followed by "too large" or
                            // the word null.
                            String blob = cursor.getBlob(networkRequest) != null ? cursor.getBlob(networkRequest).length + " too large" : "null";
                            InstabugSDKLogger.e(NetworkLogDbHelper.class, "Request body blob status [" + blob + "]");
                            n.setRequest("{\"InstabugNetworkLog Error\":\"Response body exceeded limit\"}");
                        } else {
                            n.setRequest(cursor.getString(networkRequest));
                        }
                    }
                    {
                        int responseCol = cursor.getColumnIndex("response");
                        // Same size rule as the request body, applied to the response column.
                        if (cursor.getBlob(responseCol) == null || cursor.getBlob(responseCol).length >= 500000) {
                            String blob = cursor.getBlob(responseCol) != null ? cursor.getBlob(responseCol).length + " too large" : "null";
                            InstabugSDKLogger.e(NetworkLogDbHelper.class, "Request body blob status [" + blob + "]");
                            n.setResponse("{\"InstabugNetworkLog Error\":\"Response body exceeded limit\"}");
                        } else {
                            n.setResponse(cursor.getString(responseCol));
                        }
                    }
                    n.setMethod(cursor.getString(cursor.getColumnIndex("method")));
                    n.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                    // Read as an int, which works because the INTEGER affinity already converted
                    // the stored text.
                    n.setResponseCode(cursor.getInt(cursor.getColumnIndex("status")));
                    n.setDate(cursor.getString(cursor.getColumnIndex("date")));
                    n.setRequestHeaders(cursor
                            .getString(cursor.getColumnIndex("headers")));
                    n.setResponseHeaders(cursor
                            .getString(cursor.getColumnIndex("response_headers")));
                    n.setTotalDuration(cursor
                            .getInt(cursor.getColumnIndex("response_time")));

                    // A row whose JSON conversion fails is logged and left out, and the remaining
                    // rows are still collected.
                    try {
                        head.put(n.toJsonObject());
                    } catch (Exception e) {
                        InstabugSDKLogger.e("InstabugNetworkLogDbHelper", e.getMessage(), e);
                    }
                } while (cursor.moveToNext());
            }

            return head.toString();

        } catch (Exception e) {
            // After a query or cursor error, the rows gathered so far are still returned by the
            // final return below.
            InstabugSDKLogger.e("InstabugNetworkLogDbHelper", "Failed to get NetworkLogs type due to: " + e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            sqLiteDatabaseWrapper.close();
        }

        return head.toString();
    }

    public static synchronized void trimNetworkLogs() {
        InstabugSDKLogger.d("InstabugNetworkLogDbHelper", "trim");
        SQLiteDatabaseWrapper sqLiteDatabase = DatabaseManager.getInstance().openDatabase();
        try {
            long number_of_rows = sqLiteDatabase.queryNumEntries("network_logs");
            // Trimming runs only once the table holds more than 100 rows.
            if (number_of_rows > 100) {
                // Keeps the 100 rows with the latest date text and deletes every row whose date
                // appears beyond that point in the date-descending order; LIMIT -1 means no upper
                // bound on the skipped-over set.
                sqLiteDatabase.execSQL("DELETE FROM network_logs WHERE date IN (SELECT date FROM network_logs ORDER BY date DESC LIMIT -1 OFFSET 100)");
            }
        } catch (SQLiteFullException e) {
            // When the disk is full, every stored log is discarded by dropping the table and
            // recreating it empty with the same columns.
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS network_logs");
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS network_logs (_id INTEGER PRIMARY KEY,url TEXT,request TEXT,method TEXT,response TEXT,status INTEGER,headers TEXT,response_headers TEXT,date TEXT,response_time INTEGER )");

            InstabugSDKLogger.e(NetworkLogDbHelper.class, e.getMessage(), e);
        } finally {
            sqLiteDatabase.close();
        }
    }

    /**
     * A memory-guarded version of {@link #retrieveNetworkLogs()}
     */
    public static synchronized String retrieveNetworkLogsSafely(MemoryGuard memoryGuard) {
        // A single-slot array acts as an out-parameter for the action; it stays null when the
        // memory check is denied.
        final String[] result = new String[]{null};
        // The predicate receives the threshold as the string "1000000".
        memoryGuard.withPredicate(new StringMemoryAvailablePredicate(String.valueOf(getMemoryThreshold())))
                .doAction(new NetworkLogsRetrievalAction(result));
        return result[0];
    }

    /**
     * Also the value the memory predicate is built from.
     */
    public static long getMemoryThreshold() {
        return 1000000;
    }
}
