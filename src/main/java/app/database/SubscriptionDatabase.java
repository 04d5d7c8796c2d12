/*
 * Keeps one SQLiteOpenHelper for Subscriptions.db at version 2, with a static instance and a
 * static table name taken from AppUtils.getWordDbName. getInstance builds the instance once, while
 * resetInstance always builds a new one after reading the name again. The constructor opens a
 * writable connection, checks sqlite_master for that table and creates it if missing. onCreate,
 * and onUpgrade from version 1, create the default table plus the user's table. The data methods
 * act only while the connection is open and swallow their errors.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import app.util.AppUtils;

public class SubscriptionDatabase extends SQLiteOpenHelper {

	public SQLiteDatabase database;
	public static SubscriptionDatabase instance;
	/**
	 * onCreate and onUpgrade read this value, so getInstance and resetInstance set it before the
	 * constructor runs.
	 */
	public static String userTableName="b_languages_user_data";

	public SubscriptionDatabase(Context context){
		super(context, "Subscriptions.db", null, 2);
		// getWritableDatabase runs onCreate or onUpgrade first, so the sqlite_master check below
		// sees their tables.
		database= this.getWritableDatabase();
		String query="SELECT name FROM sqlite_master WHERE type='table' "
				+"AND name='"+userTableName+"'";
		Cursor cursor = database.rawQuery(query, null);
		if (cursor != null){
			// A count of zero means no table with that name exists yet.
			if(cursor.getCount() <= 0){
				createTable(database, userTableName);
			}
			cursor.close();
		}
	}

	public static SubscriptionDatabase getInstance(Context context) {
		// Built lazily on first call; later calls return the same object even if the word database
		// name has changed since.
		if(instance == null) {
			userTableName= AppUtils.getWordDbName(context);
			// The application context is passed so the static instance does not hold the caller's
			// context.
			instance = new SubscriptionDatabase(context.getApplicationContext());
		}
		return instance;
	}

	public static SubscriptionDatabase resetInstance(Context context){
		userTableName= AppUtils.getWordDbName(context);
		instance = new SubscriptionDatabase(context.getApplicationContext());
		return instance;
	}


	/**
	 * Does nothing if db is null or closed; errors while creating the table are swallowed.
	 */
	public final void createTable(SQLiteDatabase db, String tableName){
		if(db!=null && db.isOpen()) {
			try {
				String create = "CREATE TABLE IF NOT EXISTS " + tableName
						+ " (LanguageID integer NOT NULL, "
						+ "id TEXT NOT NULL, "
						+ "type integer NOT NULL, "
						+ "period integer DEFAULT (0), "
						+ "skuDetails TEXT NOT NULL, "
						+ "purchaseToken TEXT DEFAULT (NULL), "
						+ "renew NUMERIC DEFAULT (0), "
						+ "autoResume NUMERIC DEFAULT (0), "
						+ "state  NUMERIC DEFAULT (0), "
						+ "uploaded NUMERIC DEFAULT (0)"
						+ ");";
				db.execSQL(create);
			}
			catch(Exception ex){}
		}
	}


	@Override
	public void onCreate(SQLiteDatabase db) {
		createTable(db, "b_languages_user_data");
		// Skips a second create when the user table is the default one; the comparison ignores
		// case, as SQLite table names do.
		if(!userTableName.equalsIgnoreCase("b_languages_user_data")) {
			createTable(db, userTableName);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only an upgrade from version 1 adds tables; other version steps change nothing.
		if(oldVersion==1){
			createTable(db, "b_languages_user_data");
			if(!userTableName.equalsIgnoreCase("b_languages_user_data")) {
				createTable(db, userTableName);
			}
		}
	}

	@Override
	public synchronized void close() {
		if (database != null){
			database.close();
			database = null;
		}
	}

	public final boolean isDatabaseOpen(){
		return (database!=null && database.isOpen());
	}

	public Cursor query(String query){
		if(isDatabaseOpen()){
			// Only SQLiteException is caught here; the other data methods catch every Exception.
			try {return database.rawQuery(query, null);
			} catch (SQLiteException ex) {}
		}
		return null;
	}

	public int update(String tableName, ContentValues values, String whereClause, String[] whereArgs){
		int result=0;
		if(isDatabaseOpen()) {
			try {
				result= database.update(tableName, values, whereClause, whereArgs);
			} catch (Exception ex) {}
		}
		return result;
	}

	public void insert(String tableName, String nullColumnHack, ContentValues values){
		if(isDatabaseOpen()) {
			try {
				database.insert(tableName, nullColumnHack, values);
			} catch (Exception ex) {}
		}
	}

	public void delete(String tableName, String whereClause, String[] whereArgs){
		if(isDatabaseOpen()) {
			try {
				database.delete(tableName, whereClause, whereArgs);
			} catch (Exception ex) {
			}
		}
	}


}
