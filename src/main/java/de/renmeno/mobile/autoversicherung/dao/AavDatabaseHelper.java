/*
 * Defines the SQLite schema of aav.db at version 2. SQLiteOpenHelper calls onCreate for a new
 * file, which creates every table and then hands the database to SettingsDao.initSettings. It
 * calls onUpgrade when an existing file has a lower version, and that adds two columns to damage.
 * Links between tables are plain integer id columns such as vehicleId, driverId and damageId.
 */
package de.renmeno.mobile.autoversicherung.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AavDatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = AavDatabaseHelper.class.getSimpleName();

    public AavDatabaseHelper(final Context context) {
        // Raising this version makes SQLiteOpenHelper call onUpgrade on any existing database with
        // a lower version.
        super(context, "aav.db", null, 2 /** db-version **/);
    }

    /**
     * Every statement uses IF NOT EXISTS, so a table that already exists is left alone along with
     * its rows.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {

        // A row inserted without values starts with driverId -1 and the three flags at 0.
        database
                .execSQL("CREATE TABLE IF NOT EXISTS settings (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "driverId INTEGER DEFAULT (-1), confirmedConditionsOfUse INTEGER DEFAULT (0), "
                        + "infoAlertShown INTEGER DEFAULT (0), initialInfoShown INTEGER DEFAULT (0)"
                        + ")");

        // damageId and idCopyOf have no foreign key constraint, so SQLite does not check that the
        // rows they name exist.
        database
                .execSQL("CREATE TABLE IF NOT EXISTS vehicle (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "vehicleType TEXT,"
                        + "numberplate TEXT,"
                        + "manufacturer TEXT,"
                        + "marque TEXT,"
                        + "registrationDate TEXT,"
                        + "insurancePolicyNumber TEXT,"
                        + "insuranceCompany TEXT, "
                        + "isInSettings INTEGER, "
                        + "idCopyOf INTEGER, "
                        + "manuallyAccepted INTEGER, "
                        + "damageId INTEGER " + ")");
        // Dates such as birthday and validFromDate are TEXT, so SQLite stores them in whatever
        // format the writer uses and compares them as strings.
        database
                .execSQL("CREATE TABLE IF NOT EXISTS participant (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "firstname TEXT,"
                        + "surname TEXT,"
                        + "street TEXT,"
                        + "zipcode TEXT,"
                        + "city TEXT,"
                        + "phone1 TEXT,"
                        + "phone2 TEXT,"
                        + "email TEXT,"
                        + "birthday TEXT,"
                        + "isInjured INTEGER,"
                        + "vehicleId INTEGER,"
                        + "membershipNumber TEXT,"
                        + "driversLicenseClass TEXT,"
                        + "issueOffice TEXT,"
                        + "validFromDate TEXT,"
                        + "manuallyAccepted INTEGER"
                        + ")");
        // A flat list of names and numbers with no id column pointing to other tables.
        database
                .execSQL("CREATE TABLE IF NOT EXISTS phonenumbers (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "name TEXT,"
                        + "phoneNumber TEXT"
                        + ")");

        // TODO: eine tabelle für die erfassungsstände und beim anlegen von
        // neuen damages dann passende zeile mit einbinden und id
        // mitspeichern
        database
                .execSQL("CREATE TABLE IF NOT EXISTS damage (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "date TEXT,"
                        + "time TEXT,"
                        + "city TEXT,"
                        + "street TEXT,"
                        + "sent INTEGER,"
                        + "sendDate TEXT,"
                        + "isPlaceValid INTEGER,"
                        + "isDriverValid INTEGER,"
                        + "isVehicleValid INTEGER,"
                        + "driverId INTEGER"
                        + "CONSTRAINT fk_dirver_id REFERENCES participant(_id) ON DELETE CASCADE,"
                        + "vehicleId INTEGER,"
                        + "voiceNotePath INTEGER,"
                        + "accidentSketchId TEXT,"
                        + "firstOtherPartyId INTEGER,"
                        + "secondOtherPartyId INTEGER,"
                        + "firstWitnessId INTEGER,"
                        + "secondWitnessId INTEGER,"
                        + "textNoteSituationId INTEGER,"
                        + "textNoteFirstOtherId INTEGER,"
                        + "textNoteSecondOtherId INTEGER,"
                        + "textNoteDamageId INTEGER, "
                        + "tempFlag TEXT,"
                        + "settingsId INTEGER DEFAULT -1,"
                        + "isSettingsValid INTEGER DEFAULT 0"
                        + ")");

        // parentId defaults to 0 when a row is inserted without one.
        database
                .execSQL("CREATE TABLE IF NOT EXISTS images (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "parentId INTEGER DEFAULT (0), "
                        + "sectionId TEXT, "
                        + "filename TEXT,"
                        + " _data TEXT"
                        + ")");

        // screenshot_id carries no constraint, so a sketch row can be written before or without
        // its screenshot.
        database
                .execSQL("CREATE TABLE IF NOT EXISTS accidentsketch (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "accident_lat INTEGER,"
                        + "accident_long INTEGER,"
                        + "accident_sat TEXT,"
                        + "accident_zoom INTEGER,"
                        + "screenshot_id INTEGER"
                        + ")");

        // accident_item_editable is TEXT, so a value such as true is stored as given and compared
        // as text rather than as a number.
        database
                .execSQL("CREATE TABLE IF NOT EXISTS accidentsketchitem (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "accident_item_parent_id INTEGER,"
                        + "accident_item_title TEXT,"
                        + "accident_item_image_id INTEGER,"
                        + "accident_item_editable TEXT,"
                        + "accident_item_lat INTEGER,"
                        + "accident_item_long INTEGER"
                        + ")");

        // Under SQLite type affinity an INTEGER column still keeps text that does not look like a
        // number as text, so note can hold free text even though it defaults to -1.
        database
                .execSQL("CREATE TABLE IF NOT EXISTS textnote (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "note INTEGER DEFAULT (-1)"
                        + ")");

        // Called last, after every table exists; SQLiteOpenHelper runs onCreate in one
        // transaction, so a failure here rolls back the whole schema.
        SettingsDao.initSettings(database);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase database, final int fromVersion, final int toVersion) {
        // Existing damage rows get the defaults -1 and 0; a database created at version 2 already
        // has these columns from onCreate, so only older files reach these statements.
        database.execSQL("ALTER TABLE damage ADD COLUMN settingsId INTEGER DEFAULT -1");
        database.execSQL("ALTER TABLE damage ADD COLUMN isSettingsValid INTEGER DEFAULT 0");
    }

}
