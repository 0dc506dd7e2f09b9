/*
 * Maps damage records to and from the damage table and builds a new damage together with the
 * records it points to. createNew first creates drivers, other parties, text notes, a sketch and a
 * vehicle copy, then stores their ids in the damage row through save. fromCursor reads the columns
 * back in the same pairs, and findById, findBySent and findByVehicleId feed rows to it. Reading
 * can also write: fromCursor may insert a copy of the settings driver and save the damage.
 * Participants and vehicles are stored as copies, so each damage gets its own rows.
 */
package de.renmeno.mobile.autoversicherung.dao;

import android.content.ContentValues;
import android.database.Cursor;

import de.renmeno.mobile.autoversicherung.AavApplication;
import de.renmeno.mobile.autoversicherung.model.AccidentSketch;
import de.renmeno.mobile.autoversicherung.model.Damage;
import de.renmeno.mobile.autoversicherung.model.Driver;
import de.renmeno.mobile.autoversicherung.model.Opponent;
import de.renmeno.mobile.autoversicherung.model.Reference;
import de.renmeno.mobile.autoversicherung.model.Vehicle;
import de.renmeno.mobile.autoversicherung.util.IntentUtils;
import de.renmeno.mobile.autoversicherung.util.Validator;

import java.util.Date;
import java.util.Vector;

public class DamageDao extends SettingsDao {

    private static final String TAG = DamageDao.class.getSimpleName();

    /**
     * An id of -1 marks a damage that is not stored yet: it is inserted, and the id that insert
     * returns is written back into damageId, so every later call on the same object updates that
     * row. Any other id updates the row with that _id. The id is returned in both cases.
     */
    public static int save(Damage damage) {
        ContentValues values = new ContentValues();

        // save place parameters
        values.put("date", damage.date);
        values.put("time", damage.time);
        values.put("city", damage.city);
        values.put("street", damage.street);
        values.put("sent", damage.sent);
        // fromCursor reads the same pairing back, so a column/field pair changed here must be
        // changed there too.
        values.put("sendDate", damage.sendDate);

        // flags
        values.put("isPlaceValid", damage.placeValid);
        values.put("isDriverValid", damage.driverValid);
        values.put("isVehicleValid", damage.vehicleValid);

        // save ids
        values.put("driverId", damage.driverId);
        values.put("vehicleId", damage.vehicleId);
        values.put("voiceNotePath", damage.voiceNoteFileName);

        values.put("accidentSketchId", damage.sketchId);

        values.put("firstOtherPartyId", damage.opponent1Id);
        values.put("secondOtherPartyId", damage.opponent2Id);

        values.put("firstWitnessId", damage.witness1Id);
        values.put("secondWitnessId", damage.witness2Id);

        // createNew fills these four text note columns with ids from TextNoteDao.saveTextNote,
        // and fromCursor reads them back in the same pairs.
        values.put("textNoteSituationId", damage.textNoteSituationId);
        values.put("textNoteFirstOtherId", damage.textNoteFirstOtherId);
        values.put("textNoteSecondOtherId", damage.textNoteSecondOtherId);
        values.put("textNoteDamageId", damage.textNoteDamageId);
        values.put("tempFlag", damage.tempFlag);

        values.put("settingsId", damage.settingsDriverId);
        values.put("isSettingsValid", damage.settingsValid);

        if (damage.damageId != -1) {
            AavApplication.dataManager.updateWithArg("damage", values, "_id=?", damage.damageId);
            return damage.damageId;
        } else {
            damage.damageId = AavApplication.dataManager.insert("damage", values);
            return damage.damageId;
        }
    }

    /**
     * Returns null when no row matches, or when the count is not exactly one. The cursor is closed
     * before returning in every case.
     */
    public static Damage findById(int damageId) {
        final Cursor cursor = AavApplication.dataManager.query("SELECT * FROM damage WHERE _id = ?", damageId);
        cursor.moveToFirst();
        Damage damage = null;
        if (cursor.getCount() == 1) {
            damage = fromCursor(cursor);
        }
        cursor.close();
        return damage;
    }


    /**
     * Reads the row the cursor currently points at, so callers must position it first. Booleans
     * are stored as integers and turned back with intToBoolean.
     */
    private static Damage fromCursor(Cursor cursor) {
        Damage damage = new Damage();

        // read values from cursor;
        damage.damageId = cursor.getInt(cursor.getColumnIndex("_id"));

        damage.date = cursor.getString(cursor.getColumnIndex("date"));
        damage.time = cursor.getString(cursor.getColumnIndex("time"));
        damage.city = cursor.getString(cursor.getColumnIndex("city"));
        damage.street = cursor.getString(cursor.getColumnIndex("street"));
        damage.sent = IntentUtils.intToBoolean(cursor.getInt(cursor.getColumnIndex("sent")));
        damage.sendDate = cursor.getString(cursor.getColumnIndex("sendDate"));

        damage.placeValid = IntentUtils.intToBoolean(cursor.getInt(cursor.getColumnIndex("isPlaceValid")));
        damage.driverValid = IntentUtils.intToBoolean(cursor.getInt(cursor.getColumnIndex("isDriverValid")));
        damage.vehicleValid = IntentUtils.intToBoolean(cursor.getInt(cursor.getColumnIndex("isVehicleValid")));

        damage.driverId = cursor.getInt(cursor.getColumnIndex("driverId"));
        damage.vehicleId = cursor.getInt(cursor.getColumnIndex("vehicleId"));
        damage.voiceNoteFileName = cursor.getString(cursor.getColumnIndex("voiceNotePath"));
        damage.sketchId = cursor.getInt(cursor.getColumnIndex("accidentSketchId"));

        damage.opponent1Id = cursor.getInt(cursor.getColumnIndex("firstOtherPartyId"));
        damage.opponent2Id = cursor.getInt(cursor.getColumnIndex("secondOtherPartyId"));

        damage.witness1Id = cursor.getInt(cursor.getColumnIndex("firstWitnessId"));
        damage.witness2Id = cursor.getInt(cursor.getColumnIndex("secondWitnessId"));

        damage.textNoteSituationId = cursor.getInt(cursor.getColumnIndex("textNoteSituationId"));
        damage.textNoteFirstOtherId = cursor.getInt(cursor.getColumnIndex("textNoteFirstOtherId"));
        damage.textNoteSecondOtherId = cursor.getInt(cursor.getColumnIndex("textNoteSecondOtherId"));
        damage.textNoteDamageId = cursor.getInt(cursor.getColumnIndex("textNoteDamageId"));
        damage.tempFlag = IntentUtils.intToBoolean(cursor.getInt(cursor.getColumnIndex("tempFlag")));

        damage.settingsDriverId = cursor.getInt(cursor.getColumnIndex("settingsId"));
        damage.settingsValid = IntentUtils.intToBoolean(cursor.getInt(cursor.getColumnIndex("isSettingsValid")));

        // no settings driver stored yet: store the current settings driver
        if (damage.settingsDriverId == -1) {
            Driver driver = SettingsDao.getDriver();

            // A new copy of the settings driver is inserted only when its isEmpty() returns
            // false.
            if (!driver.isEmpty()) {
                driver.participantId = -1;
                driver.manuallyAccepted = false;
                damage.settingsDriverId = ParticipantDao.insertDriver(driver);
                // settingsValid is computed from a fresh getDriver() result, not from the copy
                // that was just inserted.
                damage.settingsValid = SettingsDao.getDriver().hasRequiredFields();
                // Saving here writes the new settingsId back, so the next read of this row finds
                // it set and does not insert another copy.
                save(damage);
            }
        }

        return damage;
    }

    /**
     * The flag is converted to the integer form that save stores. The result holds one Damage per
     * matching row and is empty when none match.
     */
    public static Vector findBySent(boolean sent) {
        final Cursor cursor = AavApplication.dataManager.query("SELECT * FROM damage WHERE sent = ?", IntentUtils.booleanToInt(sent));

        // add all to a vector
        cursor.moveToFirst();
        // readAll reads the current row before it advances, so the moveToFirst above is required.
        Vector vector = readAll(cursor);
        cursor.close();

        // return result as an vector
        return vector;
    }

    /**
     * Stores a copy of the given vehicle for this damage, not the vehicle itself, and then saves
     * the damage. A vehicle with id -1 counts as not stored: the damage is left unchanged and
     * unsaved, although the copy has already been made.
     */
    public static void attachVehicle(Damage damage, Vehicle vehicle) {
        Vehicle copy = vehicle.copy();
        if (vehicle.vehicleId == -1) {
            return;
        }
        // The copy's id is reset to -1, the same marker for a record that is not stored yet that
        // save uses here and in ParticipantDao.
        copy.vehicleId = -1;
        copy.manuallyAccepted = false;
        // The source vehicle's id is kept in the copy's idCopyOf.
        copy.idCopyOf = vehicle.vehicleId;

        copy.inSettings = false;
        damage.vehicleId = VehicleDao.saveVehicle(copy, false);
        // vehicleValid depends only on whether the number plate passes isValidAlphanumeric.
        damage.vehicleValid = Validator.isValidAlphanumeric(copy.numberPlate);

        DamageDao.save(damage);
    }

    /**
     * Only the four place keys are handled; any other key is ignored, and null becomes an empty
     * string. The change stays in memory until save is called.
     */
    public static void setField(Damage damage, String key, String value) {
        if (value == null) value = "";

        if (key.equals("date")) {
            damage.date = value;
        } else if (key.equals("time")) {
            damage.time = value;
        } else if (key.equals("city")) {
            damage.city = value;

        } else if (key.equals("street")) {
            damage.street = value;
        }
    }

    /**
     * Each linked record is created before the damage row so that its id can be stored there. The
     * damage is saved once to get its id, once inside applySession when the settings vehicle has
     * an id, and once at the end to store tempFlag and sketchId.
     */
    public static Damage createNew() {
        Damage createdDamage = new Damage();
        createdDamage.placeValid = false;

        // save driver
        final Driver targetDriver = SettingsDao.getDriver();
        // insertDriver goes through ParticipantDao.save, which updates instead of inserting when
        // participantId is not -1, and which writes the new id back into the object.
        targetDriver.participantId = -1;
        targetDriver.manuallyAccepted = false;
        int driverId = ParticipantDao.insertDriver(targetDriver);

        // save settings driver
        targetDriver.participantId = -1;
        targetDriver.manuallyAccepted = false;
        int settingsDriverId = ParticipantDao.insertDriver(targetDriver);

        // apply ids
        createdDamage.driverId = driverId;
        // driverValid needs only a full name, while settingsValid needs all required fields.
        createdDamage.driverValid = targetDriver.hasFullName();
        createdDamage.settingsDriverId = settingsDriverId;
        createdDamage.settingsValid = targetDriver.hasRequiredFields();

        // The file name is the current time in milliseconds plus ".3gp"; for example, a time of
        // 123456 gives 123456.3gp.
        createdDamage.voiceNoteFileName = new Date().getTime() + ".3gp";

        // Both other parties and both witnesses get an empty Opponent row each, so all four ids
        // point to stored rows from the start.
        createdDamage.opponent1Id = ParticipantDao.saveOtherParty(new Opponent());
        createdDamage.opponent2Id = ParticipantDao.saveOtherParty(new Opponent());
        createdDamage.witness1Id = ParticipantDao.saveOtherParty(new Opponent());
        createdDamage.witness2Id = ParticipantDao.saveOtherParty(new Opponent());

        createdDamage.textNoteSituationId = TextNoteDao.saveTextNote(new Reference());
        createdDamage.textNoteFirstOtherId = TextNoteDao.saveTextNote(new Reference());
        createdDamage.textNoteSecondOtherId = TextNoteDao.saveTextNote(new Reference());
        createdDamage.textNoteDamageId = TextNoteDao.saveTextNote(new Reference());
        // vehicleId stays -1 until applySession attaches a copy of the settings vehicle.
        createdDamage.vehicleId = -1;

        // create damage with all keys + new ids
        DamageDao.save(createdDamage);

        // This runs after the first save, so the save inside attachVehicle updates the existing
        // row instead of inserting another one.
        applySession(createdDamage);

        createdDamage.tempFlag = true;

        final AccidentSketch accidentSketch = new AccidentSketch((byte) 0);
        // The sketch is saved separately, and only its id is kept in the damage.
        createdDamage.sketchId = SketchDao.save(accidentSketch);
        save(createdDamage);

        return createdDamage;
    }

    /**
     * Replaces driverId with a new copy of the settings driver when driverId is -1 or the stored
     * driver's isEmpty() is true. This happens only if the settings driver's isEmpty() is
     * false. The old participant row is not deleted here. The damage is always saved at the end.
     */
    public static Damage ensureDriver(Damage damage) {
        final Driver driver = ParticipantDao.findDriver(damage.driverId);

        // replace the 1st driver id if invalid
        if (damage.driverId == -1 || driver.isEmpty()) {
            final Driver settingsDriver = SettingsDao.getDriver();
            if (!settingsDriver.isEmpty()) {
                settingsDriver.participantId = -1;
                settingsDriver.manuallyAccepted = false;
                damage.driverId = ParticipantDao.insertDriver(settingsDriver);
                damage.driverValid = settingsDriver.hasFullName();
            }
        }

        // replace the vehicle id if invalid
        if (damage.vehicleId == -1) {
            damage.vehicleId = -1;
            applySession(damage);
            damage.tempFlag = true;
        }

        // save damage
        DamageDao.save(damage);
        return damage;
    }

    /**
     * attachVehicle stores the copy's id in vehicleId, not the source vehicle's id. A query with
     * the source vehicle's id therefore does not find damages that copied it.
     */
    public static Vector findByVehicleId(int vehicleId) {
        final Cursor cursor = AavApplication.dataManager.query("SELECT * FROM damage WHERE vehicleId = ?", vehicleId);

        // add all to a vector
        cursor.moveToFirst();
        Vector vector = readAll(cursor);
        cursor.close();

        // return result as an vector
        return vector;
    }

    /**
     * Expects the cursor to be on the first row already: the do-while reads the current row before
     * it advances. With zero rows the empty vector is returned. Each row passes through
     * fromCursor, so reading can insert settings driver copies.
     */
    private static Vector readAll(Cursor cursor) {
        Vector vector = new Vector();

        if (cursor.getCount() > 0) {

            do {
                Damage d = fromCursor(cursor);
                vector.add(d);
            } while (cursor.moveToNext());
        }
        return vector;
    }

    /**
     * Image files and image rows are removed first, keyed by the damage id, and then the damage
     * row. Linked participant, note, sketch and vehicle rows are left in place.
     */
    public static void delete(int id) {
        Damage damage = findById(id);
        // an id without a damage row, e.g. one deleted before, leaves nothing to delete
        if (damage == null) {
            return;
        }
        ImageDao.deleteByParent(damage.damageId);
        AavApplication.dataManager.delete("damage", "_id=?", id);
    }

    /**
     * If the settings vehicle has id -1, attachVehicle returns early and the damage keeps its
     * vehicleId.
     */
    private static void applySession(Damage damage) {
        attachVehicle(damage, SettingsDao.getSettingsVehicle());
    }
}
