/*
 * Models one damage report: place and time strings, send state, validity flags, and the ids of the
 * driver, vehicle, sketch, opponents, witnesses and text notes. Each related object comes from a
 * getter that loads it by id from ParticipantDao, VehicleDao or SketchDao on the first call and
 * keeps it in a public field, so later calls skip the lookup. Ids and cached objects are separate
 * fields. Changing an id after its getter ran does not reload the object, and writing the object
 * field directly bypasses the lookup.
 */
package de.renmeno.mobile.autoversicherung.model;

import de.renmeno.mobile.autoversicherung.dao.ParticipantDao;
import de.renmeno.mobile.autoversicherung.dao.SketchDao;
import de.renmeno.mobile.autoversicherung.dao.VehicleDao;

import java.io.Serializable;
import java.util.List;

public final class Damage implements Serializable {

    public int damageId;
    public String date;
    public String time;
    public String city;
    public String street;
    public boolean sent;
    public String sendDate;
    public String voiceNoteFileName;
    public boolean placeValid;
    public boolean vehicleValid;
    public boolean driverValid;
    public int driverId;
    public int vehicleId;
    public int sketchId;
    public int opponent1Id;
    public int opponent2Id;
    public int witness1Id;
    public int witness2Id;
    public int textNoteFirstOtherId;
    public int textNoteSecondOtherId;
    public int textNoteDamageId;
    public boolean otherPartyInvolved;
    public int settingsDriverId;
    public boolean settingsValid;
    public boolean tempFlag;

    public List imageFilenames;

    public int textNoteSituationId;
    public Driver driver;
    public Driver settingsDriver;
    public Vehicle vehicle;
    public AccidentSketch sketch;
    public Opponent opponent1;
    public Opponent opponent2;
    public Opponent witness1;
    public Opponent witness2;
    public Reference textNoteSituation;
    public Reference textNoteFirstOther;
    public Reference textNoteSecondOther;
    public Reference textNoteDamage;


    /**
     * Every id starts at -1 and every string at "", so a new report points to nothing.
     * imageFilenames, tempFlag and the cached objects keep Java defaults (null or false).
     */
    public Damage() {

        this.damageId = -1;
        this.date = "";
        this.time = "";
        this.city = "";
        this.street = "";
        this.sent = false;
        this.sendDate = "";
        this.voiceNoteFileName = "";
        this.placeValid = false;
        this.driverValid = false;
        this.vehicleValid = false;
        this.driverId = -1;
        this.vehicleId = -1;
        this.sketchId = -1;
        this.opponent1Id = -1;
        this.opponent2Id = -1;
        this.witness1Id = -1;
        this.witness2Id = -1;
        this.textNoteSituationId = -1;
        this.textNoteFirstOtherId = -1;
        this.textNoteSecondOtherId = -1;
        this.textNoteDamageId = -1;
        this.otherPartyInvolved = false;
        this.settingsDriverId = -1;
        this.settingsValid = false;
    }

    public Driver getDriver() {
        // A null result from findDriver is not cached, so each call for a missing driver repeats
        // the lookup.
        if (driver == null) {
            driver = ParticipantDao.findDriver(this.driverId);
        }
        return driver;
    }

    public Vehicle getVehicle() {
        // As in getDriver, the vehicle is loaded once from vehicleId. Setting the field back to
        // null forces a fresh load on the next call.
        if (this.vehicle == null) {
            this.vehicle = VehicleDao.loadVehicle(this.vehicleId);
        }
        return vehicle;
    }

    public AccidentSketch getSketch() {
        if (this.sketch == null) {
            // The lookup uses sketchId as it is at call time. IntentUtils.loadSketch queries the
            // same DAO but neither reads nor fills this cache.
            this.sketch = SketchDao.findById(this.sketchId);
        }
        return sketch;
    }

    /**
     * opponent1, opponent2, witness1 and witness2 each follow this pattern with their own id field.
     */
    public Opponent getOpponent1() {
        if (this.opponent1 == null) {
            this.opponent1 = ParticipantDao.findOtherParty(this.opponent1Id);
        }
        return opponent1;
    }

    public Opponent getOpponent2() {
        if (this.opponent2 == null) {
            this.opponent2 = ParticipantDao.findOtherParty(this.opponent2Id);
        }
        return opponent2;
    }

    public Opponent getWitness1() {
        if (this.witness1 == null) {
            this.witness1 = ParticipantDao.findOtherParty(this.witness1Id);
        }
        return witness1;
    }

    public Opponent getWitness2() {
        if (this.witness2 == null) {
            this.witness2 = ParticipantDao.findOtherParty(this.witness2Id);
        }
        return witness2;
    }

    /**
     * Uses findDriver rather than findOtherParty, so the settings driver comes back as a Driver.
     */
    public Driver getSettingsDriver() {
        if (settingsDriver == null) {
            // settingsDriverId is resolved separately from driverId, so getDriver and
            // getSettingsDriver can return different drivers.
            settingsDriver = ParticipantDao.findDriver(this.settingsDriverId);
        }
        return settingsDriver;
    }

    @Override
    public String toString() {
        // Only id, date, time and place appear; participants and flags are left out.
        return "id: " + this.damageId + ", date: " + this.date + ", time: " + this.time + ", city: " + this.city + ", street: " + this.street;
    }

}
