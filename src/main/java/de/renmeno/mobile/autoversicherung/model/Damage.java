package de.renmeno.mobile.autoversicherung.model;

import de.renmeno.mobile.autoversicherung.dao.ParticipantDao;
import de.renmeno.mobile.autoversicherung.dao.SketchDao;
import de.renmeno.mobile.autoversicherung.dao.VehicleDao;

import java.io.Serializable;
import java.util.List;

/**
 * Accident report. The *Id fields hold ids of related records, with -1 meaning unset. The getters
 * below load the matching object fields on first use and cache them.
 */
public final class Damage implements Serializable {

    public int damageId;
    public String date;
    public String time;
    public String city;
    public String street;
    public boolean finished;
    public String description;
    public String note;
    public boolean accepted;
    public boolean confirmed;
    public boolean signed;
    public int driverId;
    public int vehicleId;
    public int sketchId;
    public int opponent1Id;
    public int opponent2Id;
    public int opponent3Id;
    public int opponent4Id;
    public int lastModifiedId;
    public int reportNumber;
    public int photoCount;
    public boolean otherPartyInvolved;
    public int otherDriverId;
    public boolean complete;
    public boolean tempFlag;

    public List participants;

    public int sortOrder;
    public Driver driver;
    public Driver otherDriver;
    public Vehicle vehicle;
    public AccidentSketch sketch;
    public Opponent opponent1;
    public Opponent opponent2;
    public Opponent opponent3;
    public Opponent opponent4;
    public Reference firstReference;
    public Reference secondReference;
    public Reference thirdReference;
    public Reference fourthReference;


    public Damage() {

        // Every id and counter starts at -1 and every string starts empty rather than null.
        this.damageId = -1;
        this.date = "";
        this.time = "";
        this.city = "";
        this.street = "";
        this.finished = false;
        this.description = "";
        this.note = "";
        this.accepted = false;
        this.signed = false;
        this.confirmed = false;
        this.driverId = -1;
        this.vehicleId = -1;
        this.sketchId = -1;
        this.opponent1Id = -1;
        this.opponent2Id = -1;
        this.opponent3Id = -1;
        this.opponent4Id = -1;
        this.sortOrder = -1;
        this.lastModifiedId = -1;
        this.reportNumber = -1;
        this.photoCount = -1;
        this.otherPartyInvolved = false;
        this.otherDriverId = -1;
        this.complete = false;
    }

    /**
     * Loads on the first call and caches the result. A null result is looked up again on the next
     * call. Changing driverId does not refresh an already cached driver unless the field is
     * cleared too.
     */
    public Driver getDriver() {
        if (driver == null) {
            driver = ParticipantDao.findDriver(this.driverId);
        }
        return driver;
    }

    public Vehicle getVehicle() {
        if (this.vehicle == null) {
            this.vehicle = VehicleDao.loadVehicle(this.vehicleId);
        }
        return vehicle;
    }

    /**
     * Same lazy pattern: the sketch is looked up by sketchId once and cached until the field is
     * set back to null.
     */
    public AccidentSketch getSketch() {
        if (this.sketch == null) {
            this.sketch = SketchDao.findById(this.sketchId);
        }
        return sketch;
    }

    /**
     * opponent1 to opponent4 each follow this pattern with their own id field.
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

    public Opponent getOpponent3() {
        if (this.opponent3 == null) {
            this.opponent3 = ParticipantDao.findOtherParty(this.opponent3Id);
        }
        return opponent3;
    }

    public Opponent getOpponent4() {
        if (this.opponent4 == null) {
            this.opponent4 = ParticipantDao.findOtherParty(this.opponent4Id);
        }
        return opponent4;
    }

    /**
     * Uses findDriver rather than findOtherParty, so the other driver comes back as a Driver.
     */
    public Driver getOtherDriver() {
        if (otherDriver == null) {
            otherDriver = ParticipantDao.findDriver(this.otherDriverId);
        }
        return otherDriver;
    }

    @Override
    public String toString() {
        return "id: " + this.damageId + ", date: " + this.date + ", time: " + this.time + ", city: " + this.city + ", street: " + this.street;
    }

}
