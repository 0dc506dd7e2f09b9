/*
 * Reads and writes Vehicle rows in the vehicle table and links them to damages through DamageDao.
 * Each row carries three flags, isInSettings, idCopyOf and manuallyAccepted, which decide whether
 * it appears in the settings list. resetVehicleFlags sets idCopyOf to -42 and clears both
 * booleans, which drops a row from loadSettingsVehicles (idCopyOf > -42) while it still matches
 * loadVehiclesForDamage through its damageId. Saving inserts when vehicleId is -1 and updates
 * otherwise, and deleting an accepted vehicle hands it over to, or copies it for, every damage
 * that still refers to it.
 */
package de.renmeno.mobile.autoversicherung.dao;

import android.content.ContentValues;
import android.database.Cursor;

import de.renmeno.mobile.autoversicherung.AavApplication;
import de.renmeno.mobile.autoversicherung.model.Damage;
import de.renmeno.mobile.autoversicherung.model.Vehicle;
import de.renmeno.mobile.autoversicherung.util.IntentUtils;
import de.renmeno.mobile.autoversicherung.util.Validator;

import java.util.Vector;

public class VehicleDao extends SettingsDao {
    private static final String TAG = VehicleDao.class.getSimpleName();

    /**
     * Every name here is both a vehicle column and a tag that setVehicleField accepts.
     */
    public final static String[] REGISTRATION_COLUMNS = new String[] { "vehicleType",
	    "numberplate", "manufacturer", "marque", "registrationDate", "insurancePolicyNumber" };
    public final static String[] INSURANCE_COLUMNS = new String[] { "vehicleType", "numberplate",
	    "manufacturer", "marque", "insuranceCompany", "insurancePolicyNumber" };

    /**
     * Returns damage.vehicleId rather than the saved vehicle's id, so without extraction the
     * damage's existing link is returned unchanged.
     */
    public static int saveVehicleForDamage(final Damage damage, final Vehicle vehicle,
	    final boolean extractVehicleData) {

	// Passing false means this call only updates or inserts, never takes the copy branch, so
	// vehicle.vehicleId is set before it is compared with the damage.
	final int vehicleId = saveVehicle(vehicle, false);

	if (extractVehicleData) {
	    if (damage.vehicleId != vehicleId) {
		deleteVehicle(damage.vehicleId);
		damage.vehicleId = -1;
		DamageDao.attachVehicle(damage, vehicle);
	    }

	    vehicle.manuallyAccepted = true;

	    damage.vehicleValid = Validator.isValidAlphanumeric(vehicle.numberPlate);

	    DamageDao.save(damage);
	}

	// A vehicle that is no copy (idCopyOf -1) is put into the settings queries through
	// isInSettings.
	if (vehicle.idCopyOf == -1) {
	    vehicle.inSettings = true;
	}

	// Saved a second time because manuallyAccepted and inSettings were changed after the first
	// save; vehicleId is set by now, so this is an update.
	saveVehicle(vehicle, false);

	return damage.vehicleId;
    }

    public static int saveVehicle(final Vehicle vehicle, final boolean extractVehicleData) {
	// Columns named unlike their fields: marque holds model, isInSettings inSettings and damageId
	// ownerId; readVehicle and setVehicleField use the same mapping.
	final ContentValues values = new ContentValues();
	values.put("vehicleType", vehicle.vehicleType);
	values.put("numberplate", vehicle.numberPlate);
	values.put("manufacturer", vehicle.manufacturer);
	values.put("marque", vehicle.model);
	values.put("registrationDate", vehicle.registrationDate);
	values.put("insurancePolicyNumber", vehicle.insurancePolicyNumber);
	values.put("insuranceCompany", vehicle.insuranceCompany);
	values.put("isInSettings", vehicle.inSettings);
	values.put("idCopyOf", vehicle.idCopyOf);
	values.put("manuallyAccepted", vehicle.manuallyAccepted);
	values.put("damageId", vehicle.ownerId);

	int vehicleId;

	// Example with extraction: vehicle 7 owned by damage 3, whose vehicleId is 7, gets row 7's
	// flags reset. A new row with damageId -1 is inserted, and the object takes the new id while
	// the damage keeps pointing at row 7.
	if (vehicle.vehicleId != -1) {
	    if (extractVehicleData) {
		if (vehicle.ownerId >= 0) {
		    Damage damage = DamageDao.findById(vehicle.ownerId);
		    if (damage != null && damage.vehicleId == vehicle.vehicleId) {
			resetVehicleFlags(vehicle.vehicleId);

			values.put("damageId", -1);
			vehicleId = AavApplication.dataManager.insert("vehicle", values);
			vehicle.vehicleId = vehicleId;
			return vehicleId;
		    } else {
			AavApplication.dataManager.updateWithArg("vehicle", values, "_id=?",
				Integer.valueOf(vehicle.vehicleId));
		    }
		} else {
		    AavApplication.dataManager.updateWithArg("vehicle", values, "_id=?",
			    Integer.valueOf(vehicle.vehicleId));
		}
	    } else {
		AavApplication.dataManager.updateWithArg("vehicle", values, "_id=?",
			Integer.valueOf(vehicle.vehicleId));
	    }

	    vehicleId = vehicle.vehicleId;
	} else {
	    // The new id is written back so a later save of the same object updates instead of
	    // inserting again.
	    vehicleId = AavApplication.dataManager.insert("vehicle", values);
	    vehicle.vehicleId = vehicleId;
	}
	return vehicleId;
    }

    /**
     * Booleans are stored as integers, so the flag is compared with the converted value. Both
     * settings vehicles and this damage's own vehicles are returned.
     */
    public static Vector loadVehiclesForDamage(final int damageId) {
	final String query = "SELECT * FROM vehicle WHERE isInSettings=? OR damageId=?";

	final Cursor c = AavApplication.dataManager.query(query,
		new String[] { String.valueOf(IntentUtils.booleanToInt(true)), String.valueOf(damageId) });

	c.moveToFirst();

	final Vector vehicles = readVehicles(c);
	c.close();

	return vehicles;
    }

    private static Vector readVehicles(final Cursor c) {
	final Vector vehicles = new Vector();
	// The caller must already have moved the cursor to the first row; an empty result gives an
	// empty Vector, and do-while reads the current row before advancing.
	if (c.getCount() > 0) {
	    do {
		final Vehicle vehicle = readVehicle(c);
		vehicles.add(vehicle);
	    } while (c.moveToNext());
	}
	return vehicles;
    }

    /**
     * Tags are column names, so "marque" sets model; a null value becomes "" and an unknown tag
     * changes nothing.
     */
    public static void setVehicleField(final Vehicle vehicle, final String tag,
	    final String fieldValue) {

	String field = fieldValue;
	if (field == null) {
	    field = "";
	}

	if (tag.equals("vehicleType")) {
	    vehicle.vehicleType = field;
	} else if (tag.equals("manufacturer")) {
	    vehicle.manufacturer = field;
	} else if (tag.equals("numberplate")) {
	    vehicle.numberPlate = field;
	} else if (tag.equals("marque")) {
	    vehicle.model = field;
	} else if (tag.equals("registrationDate")) {
	    vehicle.registrationDate = field;
	} else if (tag.equals("insurancePolicyNumber")) {
	    vehicle.insurancePolicyNumber = field;
	} else if (tag.equals("insuranceCompany")) {
	    vehicle.insuranceCompany = field;
	}
    }

    public static Vehicle loadVehicle(final int vehicleId) {
	Vehicle vehicle = null;
	// -1 gives a fresh, unsaved Vehicle, while an id with no row gives null.
	if (vehicleId == -1) {
	    vehicle = new Vehicle();
	} else {
	    final String query = "SELECT * FROM vehicle WHERE _id=?";
	    final Cursor c = AavApplication.dataManager.query(query, Integer.valueOf(vehicleId));

	    c.moveToFirst();

	    if (c.getCount() == 1) {
		vehicle = readVehicle(c);
	    }

	    c.close();
	}
	return vehicle;
    }

    private static Vehicle readVehicle(final Cursor c) {
	final Vehicle vehicle = new Vehicle();

	vehicle.vehicleId = c.getInt(c.getColumnIndex("_id"));
	vehicle.vehicleType = c.getString(c.getColumnIndex("vehicleType"));
	vehicle.manufacturer = c.getString(c.getColumnIndex("manufacturer"));
	vehicle.numberPlate = c.getString(c.getColumnIndex("numberplate"));
	vehicle.model = c.getString(c.getColumnIndex("marque"));
	vehicle.registrationDate = c.getString(c.getColumnIndex("registrationDate"));
	vehicle.insurancePolicyNumber = c.getString(c.getColumnIndex("insurancePolicyNumber"));
	vehicle.insuranceCompany = c.getString(c.getColumnIndex("insuranceCompany"));
	vehicle.inSettings = IntentUtils.intToBoolean(c.getInt(c.getColumnIndex("isInSettings")));
	vehicle.idCopyOf = c.getInt(c.getColumnIndex("idCopyOf"));
	vehicle.manuallyAccepted = IntentUtils.intToBoolean(c.getInt(c
		.getColumnIndex("manuallyAccepted")));
	vehicle.ownerId = c.getInt(c.getColumnIndex("damageId"));
	return vehicle;
    }

    public static Vector loadSettingsVehicles() {
	// -42 is the idCopyOf that resetVehicleFlags writes, so reset rows are left out of the
	// settings list.
	String q = "SELECT * FROM vehicle WHERE isInSettings=? AND idCopyOf>?";
	Cursor c = AavApplication.dataManager.query(q,
		new String[] { String.valueOf(IntentUtils.booleanToInt(true)), "-42" });

	c.moveToFirst();

	Vector settingsVehicles = readVehicles(c);

	c.close();

	return settingsVehicles;
    }

    public static void deleteVehicle(final int vehicleId) {
	Vehicle vehicle = VehicleDao.loadVehicle(vehicleId);

	// A manually accepted vehicle owned by a damage is kept for the damages using it; otherwise
	// its row, if any, is deleted.
	if (vehicle != null && vehicle.ownerId >= 0 && vehicle.manuallyAccepted) {
	    final Vector damages = DamageDao.findByVehicleId(vehicle.vehicleId);

	    // With one damage the row is kept but leaves the settings list. With several, the first
	    // damage becomes the owner and every further damage gets an inserted copy. With none, the
	    // row is deleted.
	    if (damages.size() == 1) {
		resetVehicleFlags(vehicleId);
	    } else if (damages.size() > 1) {
		vehicle.ownerId = ((Damage) damages.elementAt(0)).damageId;
		// The update must come before resetVehicleFlags, because saveVehicle writes the flag
		// columns from the object and would otherwise undo the reset.
		saveVehicle(vehicle, false);
		resetVehicleFlags(vehicleId);

		// every further damage gets its own copy of the vehicle
		for (int i = 1; i < damages.size(); i++) {
		    Damage damage = (Damage) damages.elementAt(i);
		    // Setting -1 makes saveVehicle insert a new row, and the damage is saved with that
		    // row's id.
		    vehicle.vehicleId = -1;
		    vehicle.ownerId = damage.damageId;
		    damage.vehicleId = VehicleDao.saveVehicle(vehicle, false);

		    DamageDao.save(damage);
		    resetVehicleFlags(damage.vehicleId);
		}
	    } else {
		AavApplication.dataManager.delete("vehicle", "_id=?", Integer.valueOf(vehicleId));
	    }
	} else {
	    AavApplication.dataManager.delete("vehicle", "_id=?", Integer.valueOf(vehicleId));
	}
    }

    private static void resetVehicleFlags(final int vehicleId) {
	final ContentValues values = new ContentValues();
	values.put("idCopyOf", Integer.valueOf(-42));
	values.put("isInSettings", false);
	values.put("manuallyAccepted", false);
	AavApplication.dataManager.updateWithArg("vehicle", values, "_id=?", Integer.valueOf(vehicleId));
    }
}
