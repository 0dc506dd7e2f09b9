package com.galletra.androidlib.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.Arrays;

/**
 * Wraps one SQLiteOpenHelper. Each write runs in its own transaction, which commits only if the
 * statement returns without throwing.
 */
public class DatabaseManager {
	private static final String TAG = DatabaseManager.class.getSimpleName();
	private final SQLiteOpenHelper helper;
	private SQLiteDatabase database;

	
	public DatabaseManager(SQLiteOpenHelper instance)
	{
		this.helper = instance;
	}
	
	/** INSERT */
	public static int insertInTransaction(SQLiteDatabase database, String tablename, ContentValues contentValues)
	{
		database.beginTransaction();
		try
		{
			int i; 
			// SQLiteDatabase.insert returns the new row id, or -1 on failure; the long is narrowed
			// to int.
			i =  (int) database.insert(tablename, "", contentValues);
			 
			database.setTransactionSuccessful();
			return i;
		} finally
		{
			database.endTransaction();
		}
	}
	
	
	/**
	 * Opens the database on every call, so a manager closed through close() reopens on demand.
	 */
	public final int insert(String tablename, ContentValues contentValues)
	{
		openDatabase();

		database.beginTransaction();
		try
		{
			int i; 
			i =  (int) database.insert(tablename, "", contentValues);
			 
			database.setTransactionSuccessful();
			return i;
		} finally
		{
			database.endTransaction();
		}
	
	}
	
	/** UPDATE */
	public final int updateWithArg(String table, ContentValues contentValues, String whereClause, Object whereArg)
	{
		// whereArg goes through String.valueOf, so null binds as the text "null".
		return update(table, contentValues, whereClause, new String[]{String.valueOf(whereArg)});
	}
	
	/** UPDATE */
	public final int update(String table, ContentValues contentValues, String whereClause, String whereArgs[])
	{
		// debug message, built but not logged
		new StringBuilder("updateSQLAsTransaction() table: ").append(table).append(" where: ").append(whereClause)
				.append(", whereArgs: ").append(Arrays.toString(whereArgs));
		// whereArgs may be null or empty for an update without arguments.
		openDatabase();

		database.beginTransaction();
		try
		{
			int i = 0; 
			
			i =  database.update(table, contentValues, whereClause, whereArgs);
			database.setTransactionSuccessful();
			return i;
		} finally
		{
			database.endTransaction();
		}
	}
	
	/** DELETE */
	public final int delete(String table, String whereClause, Object whereArg)
	{
		openDatabase();
		database.beginTransaction();
		try
		{
			// As in updateWithArg, a null whereArg matches the text "null".
			int i = database.delete(table, whereClause, new String[]{String.valueOf(whereArg)});
			database.setTransactionSuccessful();
			return i;
		} finally
		{
			database.endTransaction();
		}
	}
	
	/** INSERT BOUND*/
	public final long insertBound(String sql, String string)
	{
		openDatabase();
		
		// The statement is compiled and bound before the transaction starts, so a compile error
		// leaves no transaction open.
		SQLiteStatement sqlite = database.compileStatement(sql);
		sqlite.bindString(1, string);
		database.beginTransaction();
		try
		{			
			long id = sqlite.executeInsert();
			database.setTransactionSuccessful();
			return id;
		} finally
		{
			database.endTransaction();
			sqlite.close();
		}
		
	}

	/** QUERY, no arguments */
	public final Cursor query(String sql)
	{
		openDatabase();
		return database.rawQuery(sql, null);
	}
	
	/** QUERY */
	public final Cursor query(String sql, Object whereArg)
	{
		openDatabase();
		return database.rawQuery(sql, new String[]{String.valueOf(whereArg)});
	}
	
	/** QUERY */
	public final Cursor query(String sql, String[] whereArgs)
	{
		openDatabase();
		return database.rawQuery(sql, whereArgs);
	}
	
	/** OPEN DATABASE */
	public final SQLiteDatabase openDatabase()
	{
		try
		{
			// Falls back to a read-only handle when the writable open throws SQLiteException.
			database = helper.getWritableDatabase();
		} catch (SQLiteException sqlex)
		{
			// debug message, built but not logged
			new StringBuilder("Cant open db for writing ").append(sqlex.getMessage());
			database = helper.getReadableDatabase();
		}
		
		return database;
	}
	
	/** COUNT ROWS */
	public final int count(String query)
	{
		// Stays -1 only when the cursor is null; otherwise it is the number of rows in the query
		// result.
		int count = -1;
		Cursor cc = query(query);
		if (cc != null)
		{
			count = cc.getCount();
			cc.close();
		}	
		return count;
	}

	/** EXECUTE INSERT, 4 String values */
	public final int executeInsert(String sql, String[] values)
	{
		openDatabase();
		SQLiteStatement statement = database.compileStatement(sql);

		// sql needs four placeholders and values at least four elements. Index i binds parameter
		// i+1 because SQLite parameters are 1-based.
		for (int i = 0;i < 4; i++)
		{
			statement.bindString(i+1, values[i]);
		}
		
		database.beginTransaction();
		try
		{

			long value = statement.executeInsert();

			database.setTransactionSuccessful();
			return (int)value;
		} finally
		{
			database.endTransaction();
			statement.close();
		}

				
	}

	public final void close()
	{
		// Closes the helper's database; later calls reopen it through openDatabase.
		helper.close();

	}

	/** EXECUTE STATEMENT */
	public final void execute(String sql, Object obj) {		
		openDatabase();
		SQLiteStatement statement = database.compileStatement(sql);
		// Any object is bound as its String.valueOf text.
		statement.bindString(1, String.valueOf(obj));
		database.beginTransaction();
		try
		{
			statement.execute();
			database.setTransactionSuccessful();
			
		} finally
		{
			database.endTransaction();
			statement.close();
		}
		

	}

}
