package de.renmeno.mobile.autoversicherung.dao;

import android.database.Cursor;

import de.renmeno.mobile.autoversicherung.AavApplication;

public class SettingsDao {

    private static final String TAG = SettingsDao.class.getSimpleName();

    /**
     * table and column are concatenated into the SQL, so they must be fixed identifiers; only
     * value is bound. Returns mId as given, not the number of affected rows.
     */
    protected static int updateColumn(String table, String column, String value, int mId) {
        final StringBuilder sql = new StringBuilder();
        sql.append("UPDATE ");
        sql.append(table);
        sql.append(" SET ");
        sql.append(column);
        sql.append(" = ?");
        sql.append(" WHERE _id = ");
        sql.append(mId);
        AavApplication.dataManager.execute(sql.toString(), value);

        return mId;
    }

    /**
     * Only the first settings row is read. No rows gives false, and only a stored 1 counts as
     * confirmed.
     */
    public static boolean hasConfirmedConditionsOfUse() {
        boolean confirmedConditionsOfUse = false;

        final String sql = "SELECT confirmedConditionsOfUse FROM settings";
        Cursor cursor = AavApplication.dataManager.query(sql);
        if (cursor.getCount() > 0) {
            final int CONFIRMED = cursor.getColumnIndex("confirmedConditionsOfUse");
            cursor.moveToFirst();
            if (cursor.getInt(CONFIRMED) == 1)
                confirmedConditionsOfUse = true;
        }
        cursor.close();

        return confirmedConditionsOfUse;
    }
}
