/*
 * Wraps a SQLiteOpenHelper for simple reads and writes. Each write method first calls openDatabase
 * to refresh the shared database field, then runs its single insert, update, delete or statement
 * inside its own transaction. That transaction is marked successful only after the call returns,
 * so a thrown exception rolls it back. Query methods also reopen first but return an open Cursor
 * that the caller must close. Single arguments are turned into text with String.valueOf before
 * binding.
 */
package com.galletra.androidlib.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

public class DatabaseManager {
	private static final String TAG = DatabaseManager.class.getSimpleName();
	private final SQLiteOpenHelper helper;
	/**
	 * Handle from the latest openDatabase call; every instance method except close reassigns it
	 * before use.
	 */
	private SQLiteDatabase database;

	
	public DatabaseManager(SQLiteOpenHelper helper)
	{
		this.helper = helper;
	}
	
	/** INSERT */
	public static int insertInTransaction(SQLiteDatabase database, String tablename, ContentValues contentValues)
	{
		// Uses the caller's database instead of the field, so no instance is needed; the long row
		// id (-1 when SQLite reports a failure) is narrowed to int.
		database.beginTransaction();
		try
		{
			int rowId = (int) database.insert(tablename, "", contentValues);
			 
			database.setTransactionSuccessful();
			return rowId;
		} finally
		{
			database.endTransaction();
		}
	}
	
	
	public final int insert(String tablename, ContentValues contentValues)
	{
		openDatabase();

		database.beginTransaction();
		try
		{
			int rowId = (int) database.insert(tablename, "", contentValues);
			 
			database.setTransactionSuccessful();
			return rowId;
		} finally
		{
			database.endTransaction();
		}
	
	}
	
	/** UPDATE */
	public final int updateWithArg(String table, ContentValues contentValues, String whereClause, Object whereArg)
	{
		// A single value becomes a one-element argument array, e.g. 42 becomes {"42"}; a null
		// value becomes the text "null".
		return update(table, contentValues, whereClause, new String[]{String.valueOf(whereArg)});
	}
	
	/** UPDATE */
	public final int update(String table, ContentValues contentValues, String whereClause, String whereArgs[])
	{
		// whereArgs may be null or empty for an update without arguments.
		openDatabase();

		database.beginTransaction();
		try
		{
			// Number of rows changed, returned only after the transaction is marked successful.
			int rows = database.update(table, contentValues, whereClause, whereArgs);
			database.setTransactionSuccessful();
			return rows;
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
			// Uses the same single-argument conversion as updateWithArg, so whereClause should
			// hold one ? placeholder.
			int rows = database.delete(table, whereClause, new String[]{String.valueOf(whereArg)});
			database.setTransactionSuccessful();
			return rows;
		} finally
		{
			database.endTransaction();
		}
	}
	
	/** INSERT BOUND*/
	public final long insertBound(String sql, String value)
	{
		openDatabase();
		
		// The statement is compiled before the transaction starts and closed in the finally block
		// after it ends, so it is released on success and on failure.
		SQLiteStatement statement = database.compileStatement(sql);
		// Fills the first ? placeholder; bind indexes are 1-based.
		statement.bindString(1, value);
		database.beginTransaction();
		try
		{			
			long id = statement.executeInsert();
			database.setTransactionSuccessful();
			return id;
		} finally
		{
			database.endTransaction();
			statement.close();
		}
		
	}

	/** QUERY, no arguments */
	public final Cursor query(String sql)
	{
		openDatabase();
		// The caller owns the returned cursor and must close it; count does so.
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
			// If a writable handle cannot be opened, a readable one is used instead.
			database = helper.getWritableDatabase();
		} catch (SQLiteException e)
		{
			database = helper.getReadableDatabase();
		}
		
		return database;
	}
	
	/** COUNT ROWS */
	public final int count(String query)
	{
		// -1 stays the result only if no cursor comes back; otherwise every row of the result set
		// is counted, e.g. 3 for a SELECT returning three rows, and the cursor is closed.
		int count = -1;
		Cursor cursor = query(query);
		if (cursor != null)
		{
			count = cursor.getCount();
			cursor.close();
		}	
		return count;
	}

	/** EXECUTE INSERT, 4 String values */
	public final int executeInsert(String sql, String[] values)
	{
		openDatabase();
		SQLiteStatement statement = database.compileStatement(sql);

		// Always binds exactly four values to placeholders 1 to 4, so sql needs four ? marks and
		// values at least four elements; a shorter array throws ArrayIndexOutOfBoundsException
		// before the transaction begins.
		for (int i = 0;i < 4; i++)
		{
			statement.bindString(i+1, values[i]);
		}
		
		database.beginTransaction();
		try
		{

			long rowId = statement.executeInsert();

			database.setTransactionSuccessful();
			return (int)rowId;
		} finally
		{
			database.endTransaction();
			statement.close();
		}

				
	}

	public final void close()
	{
		// Closes the helper's open database; a later method call reopens it through openDatabase.
		helper.close();

	}

	/** EXECUTE STATEMENT */
	public final void execute(String sql, Object value) {		
		openDatabase();
		SQLiteStatement statement = database.compileStatement(sql);
		// The value is bound as text, e.g. 7 as "7".
		statement.bindString(1, String.valueOf(value));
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
