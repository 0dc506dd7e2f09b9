package de.renmeno.mobile.autoversicherung.model;

import de.renmeno.mobile.autoversicherung.dao.VehicleDao;
import de.renmeno.mobile.autoversicherung.util.Validator;

/**
 * Other party of an accident. A vehicleId of -1 means no vehicle is set.
 */
public final class Opponent extends Participant {

    public String birthday;
    public boolean injured;
    public int vehicleId;
    public Vehicle vehicle;

    public Opponent() {
        this.birthday = "";
        this.injured = false;
        this.vehicleId = -1;
    }


    /**
     * Loads the vehicle by vehicleId on first use and caches it. A null result is looked up
     * again on the next call.
     */
    public Vehicle getVehicle() {
        if (vehicle == null) {
            vehicle = VehicleDao.loadVehicle(this.vehicleId);
        }
        return vehicle;
    }


    @Override
    public boolean isEmpty() {
        return super.isEmpty() &&
                Validator.isEmpty(birthday) &&
                this.vehicleId == -1;
    }

}
