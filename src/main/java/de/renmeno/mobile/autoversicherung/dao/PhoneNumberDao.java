/*
 * Reads, writes and deletes rows of the phonenumbers table; updates go through the inherited
 * updateColumn and deletes run inside a transaction.
 */
package de.renmeno.mobile.autoversicherung.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.renmeno.mobile.autoversicherung.AavApplication;

public class PhoneNumberDao extends SettingsDao {
    private static final String TAG = PhoneNumberDao.class.getSimpleName();

    public static final String[] COLUMNS = {"_id", "name", "name"};

    /**
     * name is the column to write. An existing id is updated even when number is empty; a new row
     * is inserted only for a non-empty number, and -1 is returned when nothing is written.
     */
    public static int saveNumber(String name, String number, int id) {
        if (id != -1) {
            return updateColumn("phonenumbers", name, number, id);

        } else if (number.length() > 0) {
            return (int) AavApplication.dataManager.insertBound("INSERT INTO phonenumbers (" + name + ") VALUES (?)", number);
        }

        return -1;
    }

    /**
     * The cursor is returned open, and the caller must close it.
     */
    public static Cursor findById(int id) {
        String query = "SELECT * FROM phonenumbers WHERE _id = '" + id + "';";
        return AavApplication.dataManager.query(query);
    }

    public static void deleteById(int id) {
        SQLiteDatabase db = AavApplication.dataManager.openDatabase();
        db.beginTransaction();
        try {
            db.delete("phonenumbers", "_id=?", new String[]{String.valueOf(id)});
            db.setTransactionSuccessful();
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached; an exception
            // from delete rolls the transaction back.
            db.endTransaction();
        }
    }
}
