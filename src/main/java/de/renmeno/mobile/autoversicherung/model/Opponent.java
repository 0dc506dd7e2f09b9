package de.renmeno.mobile.autoversicherung.model;

import de.renmeno.mobile.autoversicherung.dao.VehicleDao;
import de.renmeno.mobile.autoversicherung.util.Validator;

/**
 * Other party of an accident. A vehicleTypeId of -1 means no vehicle is set.
 */
public final class Opponent extends Participant {

    public String insurance;
    public boolean hasInsurance;
    public int vehicleTypeId;
    public Vehicle vehicle;

    public Opponent() {
        this.insurance = "";
        this.hasInsurance = false;
        this.vehicleTypeId = -1;
    }


    /**
     * Loads the vehicle by vehicleTypeId on first use and caches it. A null result is looked up
     * again on the next call.
     */
    public Vehicle getVehicle() {
        if (vehicle == null) {
            vehicle = VehicleDao.loadVehicle(this.vehicleTypeId);
        }
        return vehicle;
    }


    @Override
    public boolean isComplete() {
        return super.isComplete() &&
                Validator.isEmpty(insurance) &&
                this.vehicleTypeId == -1;
    }

}
