package de.renmeno.mobile.autoversicherung.model;

import de.renmeno.mobile.autoversicherung.util.Validator;

import java.io.Serializable;

/**
 * Vehicle data. A value of -1 in vehicleId, seatCount or ownerId means unset.
 */
public final class Vehicle implements Serializable, Cloneable {

    public int vehicleId;
    public String vehicleType;
    public String manufacturer;
    public String numberPlate;
    public String model;
    public String colour;
    public String registration;
    public String chassisNumber;
    public boolean insured;
    public int seatCount;
    public boolean manuallyAccepted;
    public int ownerId;

    public Vehicle() {
        this.vehicleId = -1;
        this.vehicleType = "";
        this.manufacturer = "";
        this.numberPlate = "";
        this.model = "";
        this.colour = "";
        this.registration = "";
        this.chassisNumber = "";
        this.insured = false;
        this.seatCount = -1;
        this.manuallyAccepted = false;
        this.ownerId = -1;
    }

    /**
     * Shallow clone, as in Driver.copy(). Cloneable is implemented, so the catch never runs.
     */
    public Vehicle copy() {
        try {
            return (Vehicle) super.clone();
        } catch (CloneNotSupportedException ex) {
            throw new InternalError();
        }
    }

    /**
     * Both modes return true whenever all seven text fields are empty. Otherwise, strict mode
     * returns true only when manuallyAccepted is false and seatCount is 0 or more, and non-strict
     * mode returns false.
     */
    public boolean validate(boolean strictMode) {
        boolean allEmpty = Validator.isEmpty(vehicleType)
                && Validator.isEmpty(manufacturer)
                && Validator.isEmpty(numberPlate)
                && Validator.isEmpty(model)
                && Validator.isEmpty(registration)
                && Validator.isEmpty(colour)
                && Validator.isEmpty(chassisNumber);

        if (strictMode) {
            return !((vehicleId != -1 || !allEmpty) &&
                    (allEmpty || manuallyAccepted || seatCount < 0) &&
                    !allEmpty);
        } else {
            return !((vehicleId != -1 || !allEmpty) &&
                    !allEmpty);
        }
    }

    @Override
    public final Object clone() {
        return copy();
    }

    /**
     * Compares only the seven text fields; vehicleId, insured, seatCount, manuallyAccepted and
     * ownerId are ignored. A non-Vehicle argument throws ClassCastException.
     */
    @Override
    public final boolean equals(Object o) {
        if (o != null) {
            Vehicle car = (Vehicle) o;
            return (this.vehicleType.equals(car.vehicleType) &&
                    this.manufacturer.equals(car.manufacturer) &&
                    this.numberPlate.equals(car.numberPlate) &&
                    this.model.equals(car.model) &&
                    this.colour.equals(car.colour) &&
                    this.registration.equals(car.registration) &&
                    this.chassisNumber.equals(car.chassisNumber));
        } else {
            return false;
        }
    }

    @Override
    public final String toString() {
        return "vehicle id: " + this.vehicleId + ", mVehicleType: " + this.vehicleType
                + " mManufacturer: " + this.manufacturer +
                " mNumberplate: " + this.numberPlate +
                " mManuallyAccepted: " + this.manuallyAccepted;
    }

}
