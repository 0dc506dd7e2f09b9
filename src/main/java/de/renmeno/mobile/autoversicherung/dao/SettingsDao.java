/*
 * Reads and writes the settings table, which is expected to hold a single row. initSettings runs
 * on a raw SQLiteDatabase, and when that row is missing it creates it together with a default
 * driver. All other methods go through AavApplication.dataManager and read the first row. Flags
 * are stored as integers and converted with IntentUtils.
 */
package de.renmeno.mobile.autoversicherung.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galletra.androidlib.database.DatabaseManager;

import de.renmeno.mobile.autoversicherung.AavApplication;
import de.renmeno.mobile.autoversicherung.model.Driver;
import de.renmeno.mobile.autoversicherung.model.Vehicle;
import de.renmeno.mobile.autoversicherung.util.IntentUtils;

public class SettingsDao {

    private static final String TAG = SettingsDao.class.getSimpleName();

    /**
     * table and column are concatenated into the SQL, so they must be fixed identifiers; only
     * value is bound. Returns id as given, not the number of affected rows.
     */
    protected static int updateColumn(String table, String column, String value, int id) {
        // Example: updateColumn("settings", "infoAlertShown", "1", 3) runs "UPDATE settings SET
        // infoAlertShown = ? WHERE _id = 3" with "1" bound to the placeholder.
        final StringBuilder sql = new StringBuilder();
        sql.append("UPDATE ");
        sql.append(table);
        sql.append(" SET ");
        sql.append(column);
        sql.append(" = ?");
        sql.append(" WHERE _id = ");
        sql.append(id);
        AavApplication.dataManager.execute(sql.toString(), value);

        return id;
    }

    /**
     * Returns false when the table is empty. Otherwise, only the first row is checked, and only
     * the stored value 1 counts as confirmed.
     */
    public static boolean hasConfirmedConditionsOfUse() {
        boolean confirmedConditionsOfUse = false;

        final String sql = "SELECT confirmedConditionsOfUse FROM settings";
        Cursor cursor = AavApplication.dataManager.query(sql);
        if (cursor.getCount() > 0) {
            final int confirmedIndex = cursor.getColumnIndex("confirmedConditionsOfUse");
            cursor.moveToFirst();
            if (cursor.getInt(confirmedIndex) == 1)
                confirmedConditionsOfUse = true;
        }
        cursor.close();

        return confirmedConditionsOfUse;
    }

    public static final String[] SETTINGS_COLUMNS = new String[] {
            "_id", "driverId", "confirmedConditionsOfUse", "infoAlertShown",
            "initialInfoShown" };

    public static void initSettings(final SQLiteDatabase db) {
        final String settingsQuery = "SELECT * FROM settings";
        final Cursor c = db.rawQuery(settingsQuery, null);
        final int count = c.getCount();

        // Any row count other than one, including zero, leads to inserting a new default driver
        // and a new settings row.
        boolean settingsExist = (count == 1);
        c.close();

        if (!settingsExist) {
            // create the default driver
            Driver d = new Driver();
            // The default driver is marked as manually accepted. Its generated id is stored as
            // driverId in the settings row, which is how getDriver finds it later.
            d.manuallyAccepted = true;
            int driverId = DatabaseManager.insertInTransaction(db, "participant",
                    ParticipantDao.toDriverValues(d));

            ContentValues v = new ContentValues();
            v.put("driverId", driverId);
            v.put("confirmedConditionsOfUse", false);
            v.put("infoAlertShown", false);
            v.put("initialInfoShown", false);

            // insert settings into the database
            DatabaseManager.insertInTransaction(db, "settings", v);
        }
    }

    /**
     * name is concatenated into the SQL, so it must be a settings column name. Because of the
     * short-circuit, the value is read only when exactly one row exists; otherwise the method
     * returns false.
     */
    public static boolean isSettingEnabled(final String name) {
        String q = "SELECT " + name + " FROM settings";
        Cursor c = AavApplication.dataManager.query(q);

        c.moveToFirst();

        // check that there is only one settings set
        boolean isEnabled = (c.getCount() == 1)
                && IntentUtils.intToBoolean(c.getInt(c.getColumnIndex(name)));

        c.close();

        return isEnabled;
    }

    /**
     * Assumes the settings row exists, since it reads driverId from the first row without checking
     * the row count.
     */
    public static Driver getDriver() {
        String q = "SELECT driverId FROM settings";
        Cursor c = AavApplication.dataManager.query(q);

        c.moveToFirst();
        int driverId = c.getInt(c.getColumnIndex("driverId"));
        c.close();

        return ParticipantDao.findDriver(driverId);
    }

    /**
     * Takes the _id of the first settings row and sets the named column to the integer for true,
     * passed to updateColumn as a string.
     */
    public static void enableSetting(final String name) {
        String q = "SELECT * FROM settings";
        Cursor c = AavApplication.dataManager.query(q);

        c.moveToFirst();
        int settingsId = c.getInt(c.getColumnIndex("_id"));
        c.close();

        updateColumn("settings", name, String.valueOf(IntentUtils.booleanToInt(true)), settingsId);
    }

    public static Vehicle getSettingsVehicle() {
        // Selects vehicles flagged isInSettings whose idCopyOf is greater than -42, and loads only
        // the first match. When none matches, a new empty Vehicle is returned, so the result is
        // never null.
        String q = "SELECT * FROM vehicle WHERE isInSettings=? AND idCopyOf>?";
        Cursor c = AavApplication.dataManager.query(q,
                new String[] { String.valueOf(IntentUtils.booleanToInt(true)), "-42" });

        Vehicle vehicle = null;

        if (c.getCount() > 0) {
            c.moveToFirst();
            int vehicleId = c.getInt(c.getColumnIndex("_id"));
            vehicle = VehicleDao.loadVehicle(vehicleId);
        } else {
            vehicle = new Vehicle();
        }

        c.close();

        return vehicle;
    }

    /**
     * Same check as isSettingEnabled, fixed to the confirmedConditionsOfUse column.
     */
    public static boolean isConditionsConfirmed() {
        String q = "SELECT confirmedConditionsOfUse FROM settings";
        Cursor c = AavApplication.dataManager.query(q);

        c.moveToFirst();

        // check that there is only one settings set
        boolean isEnabled = (c.getCount() == 1)
                && IntentUtils.intToBoolean(c.getInt(c.getColumnIndex("confirmedConditionsOfUse")));

        c.close();

        return isEnabled;
    }

    /**
     * Sets the confirmation flag on the first settings row. It assumes that initSettings has
     * already created this row.
     */
    public static void confirmConditionsOfUse() {
        String q = "SELECT * FROM settings";
        Cursor c = AavApplication.dataManager.query(q);

        c.moveToFirst();
        int settingsId = c.getInt(c.getColumnIndex("_id"));
        c.close();

        updateColumn("settings", "confirmedConditionsOfUse",
                String.valueOf(IntentUtils.booleanToInt(true)), settingsId);
    }
}
