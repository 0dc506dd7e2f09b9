/*
 * Stores drivers and other parties in one participant table. Drivers use the licence and
 * membership columns, and other parties use the birthday, injury and vehicle columns. toValues
 * fills every column with a default, the type-specific methods overwrite their own columns, and
 * the private save inserts or updates depending on whether participantId is -1. The find methods
 * read a row back through readParticipant plus the type-specific columns, and the set…Field
 * methods apply single key/value edits to an object in memory.
 */
package de.renmeno.mobile.autoversicherung.dao;

import android.content.ContentValues;
import android.database.Cursor;

import de.renmeno.mobile.autoversicherung.AavApplication;
import de.renmeno.mobile.autoversicherung.model.Damage;
import de.renmeno.mobile.autoversicherung.model.Driver;
import de.renmeno.mobile.autoversicherung.model.Opponent;
import de.renmeno.mobile.autoversicherung.model.Participant;
import de.renmeno.mobile.autoversicherung.util.IntentUtils;

public class ParticipantDao {

    private static final String TAG = ParticipantDao.class.getSimpleName();
    public static final String[] DRIVER_COLUMNS = new String[]{"firstname", "surname", "street",
            "zipcode", "city", "membershipNumber",
            "phone1", "phone2", "email",
            "driversLicenseClass", "issueOffice", "validFromDate"};

    public static final String[] OTHER_PARTY_COLUMNS = new String[]{"firstname", "surname", "street",
            "zipcode", "city",
            "phone1", "phone2", "email",
            "birthday"};

    /**
     * The damage is saved with the new id before the old row is deleted, so the damage row never
     * refers to a deleted participant. If old id 5 is replaced by a fresh insert that gives 9, row
     * 5 is removed. If the driver was updated in place the ids match and nothing is deleted. An
     * old id of -1 means there is no old row.
     */
    public static int saveDriverFor(Damage damage, Driver driver) {
        final int oldId = damage.driverId;
        final ContentValues values = toDriverValues(driver);
        final int newId = save(driver, values);
        damage.driverId = newId;
        damage.driverValid = driver.hasFullName();
        DamageDao.save(damage);

        if (oldId != newId && oldId != -1) {
            AavApplication.dataManager.delete("participant", "_id=?", oldId);
        }

        return damage.driverId;
    }

    /**
     * Starts from the toValues defaults and overwrites the three other-party columns, so the
     * driver-only columns stay empty.
     */
    public static int saveOtherParty(Opponent opponent) {
        ContentValues values = toValues(opponent);
        // optional stuff to set
        values.put("birthday", opponent.birthday);
        values.put("isInjured", opponent.injured);
        values.put("vehicleId", opponent.vehicleId);
        int opponentId = save(opponent, values);
        return opponentId;
    }

    /**
     * An insert writes the new id into the object, so a second save of the same object updates
     * that row. To get a fresh row from an object that is already stored, callers must first reset
     * participantId to -1, as DamageDao does.
     */
    private static int save(Participant p, ContentValues values) {
        if (p.participantId != -1) {
            // update data
            AavApplication.dataManager.updateWithArg("participant", values, "_id=?", p.participantId);
            return p.participantId;

        } else {
            // insert data
            p.participantId = AavApplication.dataManager.insert("participant", values);
            return p.participantId;
        }
    }

    /**
     * Overwrites the empty driver defaults from toValues; birthday, isInjured and vehicleId keep
     * their defaults.
     */
    public static ContentValues toDriverValues(Driver driver) {
        ContentValues values = toValues(driver);
        values.put("membershipNumber", driver.membershipNumber);
        values.put("driversLicenseClass", driver.driversLicenseClass);
        values.put("issueOffice", driver.issueOffice);
        values.put("validFromDate", driver.validFromDate);
        values.put("manuallyAccepted", driver.manuallyAccepted);
        return values;
    }

    /**
     * Every participant column gets a value, so an insert leaves no column unset and callers only
     * overwrite what applies.
     */
    private static ContentValues toValues(Participant p) {
        ContentValues values = new ContentValues();
        values.put("firstname", p.firstName);
        values.put("surname", p.surname);
        values.put("street", p.street);
        values.put("zipcode", p.zipCode);
        values.put("city", p.city);
        values.put("phone1", p.phone1);
        values.put("phone2", p.phone2);
        values.put("email", p.email);

        // default stuff
        values.put("membershipNumber", "");
        values.put("driversLicenseClass", "");
        values.put("issueOffice", "");
        values.put("validFromDate", "");
        values.put("manuallyAccepted", false);

        // stuff to change afterwards
        values.put("birthday", "");
        values.put("isInjured", false);
        values.put("vehicleId", -1);
        return values;
    }

    /**
     * An id of -1 gives a new, unsaved Driver, and an id with no matching row gives null.
     */
    public static Driver findDriver(int id) {
        if (id == -1) {
            // no id: create a new driver
            return new Driver();
        }

        final Cursor cursor = AavApplication.dataManager.query("SELECT * FROM participant WHERE _id=?", id);
        cursor.moveToFirst();
        Driver driver = null;

        if (cursor.getCount() == 1) {
            driver = new Driver();
            readParticipant(driver, cursor);

            driver.membershipNumber = cursor.getString(cursor.getColumnIndex("membershipNumber"));
            driver.driversLicenseClass = cursor.getString(cursor.getColumnIndex("driversLicenseClass"));
            driver.issueOffice = cursor.getString(cursor.getColumnIndex("issueOffice"));
            driver.validFromDate = cursor.getString(cursor.getColumnIndex("validFromDate"));
            driver.manuallyAccepted = IntentUtils.intToBoolean(cursor.getInt(cursor.getColumnIndex("manuallyAccepted")));

        }

        cursor.close();
        return driver;
    }

    /**
     * Shared keys go through setParticipantField first. Its null-to-empty replacement is local to
     * that method, so the driver keys here receive value as it was passed. manuallyAccepted
     * expects an integer string such as 0 or 1, which Integer.valueOf parses before intToBoolean.
     */
    public static void setDriverField(Driver driver, String key, String value) {
        setParticipantField(driver, key, value);

        if (key.equals("membershipNumber")) {
            driver.membershipNumber = value;
        } else if (key.equals("driversLicenseClass")) {
            driver.driversLicenseClass = value;
        } else if (key.equals("issueOffice")) {
            driver.issueOffice = value;
        } else if (key.equals("validFromDate")) {
            driver.validFromDate = value;
        } else if (key.equals("manuallyAccepted")) {
            driver.manuallyAccepted = IntentUtils.intToBoolean(Integer.valueOf(value));
        }
    }

    /**
     * isInjured and vehicleId must be integer strings, otherwise Integer.valueOf throws
     * NumberFormatException.
     */
    public static void setOtherPartyField(Opponent op, String key, String value) {
        setParticipantField(op, key, value);

        if (key.equals("birthday")) {
            op.birthday = value;
        } else if (key.equals("isInjured")) {
            op.injured = IntentUtils.intToBoolean(Integer.valueOf(value));
        } else if (key.equals("vehicleId")) {
            op.vehicleId = Integer.valueOf(value);
        }
    }

    /**
     * Reads only the columns that both kinds share; the cursor must already be on the row.
     */
    private static void readParticipant(Participant p, Cursor cursor) {
        p.participantId = cursor.getInt(cursor.getColumnIndex("_id"));
        p.firstName = cursor.getString(cursor.getColumnIndex("firstname"));
        p.surname = cursor.getString(cursor.getColumnIndex("surname"));
        p.street = cursor.getString(cursor.getColumnIndex("street"));
        p.zipCode = cursor.getString(cursor.getColumnIndex("zipcode"));
        p.city = cursor.getString(cursor.getColumnIndex("city"));
        p.phone1 = cursor.getString(cursor.getColumnIndex("phone1"));
        p.phone2 = cursor.getString(cursor.getColumnIndex("phone2"));
        p.email = cursor.getString(cursor.getColumnIndex("email"));
    }

    /**
     * Unknown keys leave the participant unchanged, so the driver and other-party setters can pass
     * their own keys through here without effect.
     */
    private static void setParticipantField(Participant p, String key, String value) {
        if (value == null) value = "";

        if (key.equals("firstname")) {
            p.firstName = value;
        } else if (key.equals("surname")) {
            p.surname = value;
        } else if (key.equals("street")) {
            p.street = value;
        } else if (key.equals("zipcode")) {
            p.zipCode = value;
        } else if (key.equals("city")) {
            p.city = value;
        } else if (key.equals("phone1")) {
            p.phone1 = value;
        } else if (key.equals("phone2")) {
            p.phone2 = value;
        } else if (key.equals("email")) {
            p.email = value;
        }
    }

    /**
     * Inserts only when copy.participantId is -1 and otherwise updates that row; callers reset the
     * id first to get a new row.
     */
    public static int insertDriver(Driver copy) {
        return save(copy, toDriverValues(copy));
    }

    /**
     * An id of -1 gives a new, unsaved Opponent, and an id with no matching row gives null.
     */
    public static Opponent findOtherParty(int id) {
        if (id == -1) {
            // no id: create a new other party
            return new Opponent();
        }

        final Cursor cursor = AavApplication.dataManager.query("SELECT * FROM participant WHERE _id=?", id);
        cursor.moveToFirst();
        Opponent opponent = null;

        if (cursor.getCount() == 1) {
            opponent = new Opponent();
            readParticipant(opponent, cursor);

            opponent.birthday = cursor.getString(cursor.getColumnIndex("birthday"));
            opponent.injured = IntentUtils.intToBoolean(cursor.getInt(cursor.getColumnIndex("isInjured")));
            opponent.vehicleId = cursor.getInt(cursor.getColumnIndex("vehicleId"));
        }

        cursor.close();
        return opponent;
    }


}
