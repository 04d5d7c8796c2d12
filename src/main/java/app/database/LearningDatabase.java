/*
 * An abstract SQLiteOpenHelper base that keeps one connection in the public database field and
 * runs raw queries, updates, inserts, deletes and SQL statements through it. The constructor opens
 * the connection at once. Each data method first calls ensureOpen, which reopens through
 * openDatabase when the connection is null or closed, and catches every exception, so a failure
 * shows only as null, zero or no effect. openDatabase reads the current user database name from
 * PreferenceStore, and onCreate builds the schema only when the helper's own file has that name.
 * copyAsset writes a bundled file into the same databases folder that openDatabase reads the FEL
 * files from.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.util.AppUtils;
import app.util.PreferenceStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Subclasses supply the file name and version; the Context is held weakly, so the helper does not
 * keep it reachable.
 */
public abstract class LearningDatabase extends SQLiteOpenHelper {
	/**
	 * Used by every data method; close() sets it to null and openDatabase assigns it again.
	 */
	public SQLiteDatabase database;
	public WeakReference<Context> contextRef;
	/**
	 * Changed only through setReady; nothing in this class sets it to true.
	 */
	public boolean ready=false;
	/**
	 * dbFileName is fixed at construction, while userDbName is read again on every openDatabase
	 * call and decides in onCreate whether any tables are built.
	 */
	public String dbFileName, userDbName;
	/**
	 * Shared by progressWords and progressPhrases so both tables have the same layout; changed is
	 * NOT NULL with no default, so every insert into them must supply it.
	 */
	public static String baseColumns= "id integer primary key autoincrement, "
			+ "languageID INTEGER DEFAULT (0), "
			+ "p_WP_ID INTEGER DEFAULT (0)"
			+ ", gamesPlayedStatus INTEGER DEFAULT (0)"
			+ ", gamesBestAnswerStatus INTEGER DEFAULT (0)"
			+ ", gamesLastAnswerStatus INTEGER DEFAULT (0)"
			+ ", iterationsPlayedStatus INTEGER DEFAULT (0)"
			+ ", iterationsBestAnswerStatus INTEGER DEFAULT (0)"
			+ ", iterationsLastAnswerStatus INTEGER DEFAULT (0)"
			+ ", sessionDayStamp INTEGER DEFAULT (0)"
			+ ", sessionIterationsPlayedStatus INTEGER DEFAULT (0)"
			+ ", sessionOptions INTEGER DEFAULT (0), "
			+ "activityState INTEGER DEFAULT (0)"
			+ ", activityCorrectAnswerDate NUMERIC DEFAULT (0)"
			+ ", activityCycle INTEGER DEFAULT (0)"
			+ ", activityExpiration NUMERIC DEFAULT (0)"
			+ ", answers INTEGER DEFAULT (0)"
			+ ", correctness INTEGER DEFAULT (0)"
			+ ", views INTEGER DEFAULT (0)"
			+ ", learnedDay NUMERIC DEFAULT (0)"
		+ ", isKnow INTEGER DEFAULT (0)"
		+ ", knowEd NUMERIC DEFAULT (0)"
			+ ", changed BOOL NOT NULL"
			+ ", timestamp INTEGER DEFAULT (0)";
	/**
	 * IF NOT EXISTS makes running these again on an existing file do nothing.
	 */
	public static final String createWordsTableSql= "CREATE TABLE IF NOT EXISTS progressWords ("+baseColumns+")", createPhrasesTableSql="CREATE TABLE IF NOT EXISTS progressPhrases ( "+baseColumns+")";

	public LearningDatabase(Context context, String databaseName, Integer version){
		super(context, databaseName, null, version);
		contextRef = new WeakReference<>(context);
		dbFileName=databaseName;
		// Runs during construction, so a subclass has an open connection right after super(), or a
		// null one if opening failed.
		openDatabase(context);
	}

	// Reopens the connection when it was closed; always reports success
	public boolean ensureOpen(){
		if(database==null || !database.isOpen()){
			Log.d("lremkvlekrve", userDbName+" is closed!!! We reopen it");
			openDatabase(contextRef.get());
		}
		// When the reopen fails, database stays null or closed, and the caller's following call
		// throws inside its own try and is caught there.
		return true;
	}

	// FEL databases are opened directly from the databases folder, all others through the helper
	public final void openDatabase(Context context){
		// Read on each open, so a change of current user affects what the next onCreate builds.
		userDbName=PreferenceStore.getCurrentUserDb(context);
		try {
			if(dbFileName.equals("FEL_Words.db") || dbFileName.equals("FEL_Phrases.db")){
				StringBuilder sb=new StringBuilder();
				// The file name "A" is used only to get the app's databases directory from its
				// parent path.
				sb.append(context.getDatabasePath("A").getParent());
				sb.append("/");
				sb.append(dbFileName);
				File f=new File(sb.toString());
				// If the file is absent, database keeps its previous value, null on first open,
				// and any exception from the cache call below is caught by the empty catch.
				if(f.exists()){
					String url=f.getAbsolutePath();
					// NO_LOCALIZED_COLLATORS opens the file without setting up locale collators,
					// so no android_metadata table is needed; the handler receives corruption
					// callbacks.
					database=SQLiteDatabase.openDatabase(url, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS, new FelCorruptionHandler(this, context));
				}
			}else {
				// getWritableDatabase creates or opens the file and calls onCreate when the file
				// is new.
				database = this.getWritableDatabase();
			}
			// Sets this connection's prepared-statement cache to 50 entries.
			database.setMaxSqlCacheSize(50);
		}
		catch (Exception ex){}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.d("fmker", getDatabaseName()+" "+userDbName);
		// The comparison ignores case; a file that is not the current user database gets no tables
		// here.
		if(db!=null && getDatabaseName().equalsIgnoreCase(userDbName)) {
			Log.d("fmker", getDatabaseName()+" != null");
			Log.d("dataBaseMigration", "create Tables");
			String createIndexes="CREATE TABLE IF NOT EXISTS earnings ( "
					+ "id integer primary key autoincrement, "
					+ "courseID integer, "
					+ "appID integer, "
					+ "bees integer"
					+ ");";
			db.execSQL(createIndexes);
			String createIndexes1="CREATE TABLE IF NOT EXISTS hints ( "
					+ "id integer primary key autoincrement, "
					+ "easyHints integer, "
					+ "smartHints integer, "
					+ "crownHints integer"
					+ ");";
			db.execSQL(createIndexes1);
			db.execSQL(createWordsTableSql);
			db.execSQL(createPhrasesTableSql);
			String create= "CREATE TABLE IF NOT EXISTS totalProgress ( "
					+ "id integer primary key autoincrement, "
					+ "course integer, "
					+ "app integer, "
					+ "progress float, "
					+ "timestamp integer"
					+ ");";
			db.execSQL(create);
			String createTebleLanguages= "CREATE TABLE IF NOT EXISTS Courses ("
					+ "LanguageID integer NOT NULL);";
		db.execSQL(createTebleLanguages);
		// Unlike the check above, this name match is case-sensitive, so LevelsState exists only in
		// a file named exactly languages_user_data.db.
		if(getDatabaseName().equals("languages_user_data.db")) {
			String createLevelStates = "CREATE TABLE IF NOT EXISTS LevelsState ("
					+ "LanguageID integer NOT NULL, "
					+ "AppID integer NOT NULL, "
					+ "GroupID integer NOT NULL, "
					+ "LevelID integer NOT NULL, "
					+ "State integer NOT NULL"
					+ ");";
			db.execSQL(createLevelStates);
		}
		String createTableNotifications="CREATE TABLE IF NOT EXISTS Notifications ("
				+"type integer DEFAULT (0), "
				+"id integer DEFAULT (0), "
				+"language integer DEFAULT (0), "
				+"title TEXT NOT NULL, "
				+"message TEXT NOT NULL, "
				+"question TEXT NOT NULL"
				+");";
		db.execSQL(createTableNotifications);
		String alphabetWrongExceptions="CREATE VIRTUAL TABLE IF NOT EXISTS alphabetWrongExceptions USING fts3 ("
				+"id INTEGER primary key autoincrement, "
				+"ExcWordID integer, "
				+"ExcSubtopicID integer"
				+");";
		db.execSQL(alphabetWrongExceptions);
		// New rows get changed = 1 unless the insert sets it.
		String alphabetProgress="CREATE TABLE IF NOT EXISTS progressAbc ("
				+"id INTEGER primary key autoincrement, "
				+"languageID integer, "
				+"TopicID integer, "
				+"SubtopicID integer, "
				+"GameID integer, "
				+"GameType integer, "
				+"Progress decimal, "
				+"DataTime integer, "
				+"changed integer default(1)"
				+");";
		db.execSQL(alphabetProgress);
		String alphabetWordsState="CREATE VIRTUAL TABLE IF NOT EXISTS alphabetWordsState USING fts3 ("
				+"id INTEGER primary key autoincrement, "
				+"languageID integer, "
				+"TopicID integer, "
				+"SubtopicID integer, "
				+"GameType integer, "
				+"FormulaID integer, "
				+"WordID integer, "
				+"Correct integer, "
				+"Wrong integer, "
				+"LastType boolean"
				+");";
		db.execSQL(alphabetWordsState);
		// Same table name as the statement above, so while that one succeeds, this statement has
		// no effect and the table keeps the first column set.
		String alphabetWrongExceptions2="CREATE VIRTUAL TABLE IF NOT EXISTS alphabetWrongExceptions USING fts3 ("
				+"id INTEGER primary key autoincrement, "
				+"languageID integer, "
				+"ExcWordID integer, "
				+"ExcSubtopicID integer"
				+");";
		db.execSQL(alphabetWrongExceptions2);
		String appDuration="CREATE TABLE IF NOT EXISTS inAppDuration ( "
				+"id INTEGER primary key autoincrement, "
				+ "courseID INTEGER, "
				+ "day NUMERIC DEFAULT (0), "
				+ "duration NUMERIC DEFAULT (0), "
				+ "sync INTEGER DEFAULT (0)"
				+ ");";
		db.execSQL(appDuration);
		String createProgressLevels= "CREATE TABLE IF NOT EXISTS levelProgress ( "
				+"id INTEGER primary key autoincrement, "
				+ "course INTEGER DEFAULT (0), "
				+ "app INTEGER DEFAULT (0), "
				+ "level TEXT NOT NULL, "
				+ "type TEXT NOT NULL, "
				+ "progress FLOAT"
				+ ");";
			db.execSQL(createProgressLevels);
	String create2= "CREATE TABLE IF NOT EXISTS OldPhrases ( "
			+"id INTEGER primary key autoincrement, "
			+ "courseID INTEGER DEFAULT (0), "
			+ "lastTimestamp NUMERIC DEFAULT (0), "
			+ "status INTEGER DEFAULT (0)"
			+ ");";
	db.execSQL(create2);
	String createTableProgress= "CREATE TABLE IF NOT EXISTS dashboardProgress ( "
			+"id INTEGER primary key autoincrement, "
			+ "courseId INTEGER DEFAULT (0), "
			+ "appId INTEGER DEFAULT (0), "
			+ "topicId INTEGER DEFAULT (0), "
			+ "subtopicId INTEGER DEFAULT (0), "
			+ "type INTEGER DEFAULT (0), "
			+ "progress FLOAT DEFAULT (0)"
			+ ");";
	db.execSQL(createTableProgress);
		}
	}

	/**
	 * Version changes never alter the schema; tables come only from onCreate on a new file.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}


	public boolean isReady(){
		return ready;
	}


	protected void setReady(boolean value){
		ready=value;
	}

	public String getDbFileName(){
		return dbFileName;
	}

	/**
	 * Package-level static forms that only forward to the instance methods.
	 */
	static boolean isReady(LearningDatabase db){
		return db.isReady();
	}

	static void setReady(LearningDatabase db, boolean value){
		db.setReady(value);
	}

	static String getDbFileName(LearningDatabase db){
		return db.getDbFileName();
	}


	/**
	 * Attaches name.db from the databases folder under the schema alias name, only if the file
	 * exists. For example, name "progress" runs ATTACH '<databases>/progress.db' AS progress. name
	 * is placed in the SQL as is, so it must be a valid identifier, and errors are swallowed by
	 * execute.
	 */
	public void attachDatabase(Context context, String name){
		StringBuilder path=new StringBuilder();
		path.append(context.getDatabasePath(name + ".db"));
		if(new File(path.toString()).exists()){
			StringBuilder request=new StringBuilder();
			request.append("ATTACH '");
			request.append(path.toString());
			request.append("' AS ");
			request.append(name);
			execute(request.toString());
		}
	}

	@Override
	public synchronized void close() {
		if (database != null){
			database.close();
			database = null;
		}
	}

	/**
	 * Returns null when the query fails; the caller owns the returned cursor and must close it.
	 */
	public Cursor query(String query){
		if(ensureOpen()){
			try {
				return database.rawQuery(query, null);
			}
			catch(Exception ex){}
		}
		return null;
	}

	/**
	 * Returns the number of rows changed, which is 0 both when nothing matched and when the call
	 * failed.
	 */
	public int update(String tableName, ContentValues values, String whereClause, String[] whereArgs){
		int result=0;
		if(ensureOpen()) {
			try {
				result= database.update(tableName, values, whereClause, whereArgs);
			} catch (Exception ex) {}
		}
		return result;
	}
	/**
	 * The new row id is discarded, so a failed insert cannot be told apart from a successful one.
	 */
	public void insert(String tableName, String nullColumnHack, ContentValues values){
		if(ensureOpen()) {
			try {
				database.insert(tableName, nullColumnHack, values);
			} catch (Exception ex) {}
		}
	}

	public void delete(String tableName, String whereClause, String[] whereArgs){
		if(ensureOpen()) {
			try {
				database.delete(tableName, whereClause, whereArgs);
			} catch (Exception ex) {
			}
		}
	}


	/**
	 * Meant for statements that return no rows; errors are swallowed.
	 */
	public void execute(String query){
		if(ensureOpen()){
			try {
				database.execSQL(query);
			}
			catch(Exception ex){
			}
		}
	}

	// Copies an asset into the databases folder; true only if the copy and both closes succeeded
	public static boolean copyAsset(Context context, String fileName){
		boolean result=false;
		boolean copied=false;
		AssetManager assetManager = context.getAssets();
		InputStream in = null;
		FileOutputStream out = null;
		try{
			in = assetManager.open(fileName);
			StringBuilder outputUrl=new StringBuilder();
			outputUrl.append(context.getDatabasePath("A").getParent());
			// Makes sure the databases folder exists before the output stream is opened in it.
			AppUtils.createDirectory(outputUrl.toString());
			outputUrl.append("/");
			outputUrl.append(fileName);
			File outFile = new File(outputUrl.toString());
			out = new FileOutputStream(outFile);
			byte[] buffer = new byte[1024];
			int read;
			// Copies in 1024-byte chunks until read returns -1 at end of stream.
			while((read = in.read(buffer)) != -1){
				out.write(buffer, 0, read);
			}
			// Set only after the whole loop, so a copy that stops partway reports false.
			copied=true;
		}
		catch(IOException e){
		}
		finally{
			boolean closed=true;
			// Each stream is closed in its own try, so a failure closing one still lets the other
			// close.
			try{
				if(in != null) {
					in.close();
					in = null;
				}
			}
			catch(IOException ex){
				closed=false;
			}
			try{
				if(out != null){
					out.close();
					out = null;
				}
			}
			catch(IOException ex){
				closed=false;
			}
			// For example, a full copy whose output close throws gives copied true and closed
			// false, so the method returns false.
			result=copied && closed;
		}
		return result;
	}


}
