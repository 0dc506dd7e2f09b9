/*
 * Holds vehicle and insurance data as public fields. copy and clone give shallow copies. validate
 * decides from the seven text fields, vehicleId, manuallyAccepted and idCopyOf whether the entry
 * counts as valid, and equals compares only the text fields.
 */
package de.renmeno.mobile.autoversicherung.model;

import de.renmeno.mobile.autoversicherung.util.Validator;

import java.io.Serializable;

/**
 * Vehicle data. A value of -1 in vehicleId, idCopyOf or ownerId means unset.
 */
public final class Vehicle implements Serializable, Cloneable {

    public int vehicleId;
    public String vehicleType;
    public String manufacturer;
    public String numberPlate;
    public String model;
    public String registrationDate;
    public String insurancePolicyNumber;
    public String insuranceCompany;
    public boolean inSettings;
    public int idCopyOf;
    public boolean manuallyAccepted;
    public int ownerId;

    public Vehicle() {
        this.vehicleId = -1;
        this.vehicleType = "";
        this.manufacturer = "";
        this.numberPlate = "";
        this.model = "";
        this.registrationDate = "";
        this.insurancePolicyNumber = "";
        this.insuranceCompany = "";
        this.inSettings = false;
        this.idCopyOf = -1;
        this.manuallyAccepted = false;
        this.ownerId = -1;
    }

    /**
     * Object.clone copies field by field. Every field is a primitive or a String, which cannot
     * change, so the copy shares nothing mutable. The catch cannot run because the class
     * implements Cloneable.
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
     * returns true only when manuallyAccepted is false and idCopyOf is 0 or more, and non-strict
     * mode returns false.
     */
    public boolean validate(boolean strictMode) {
        boolean allEmpty = Validator.isEmpty(vehicleType)
                && Validator.isEmpty(manufacturer)
                && Validator.isEmpty(numberPlate)
                && Validator.isEmpty(model)
                && Validator.isEmpty(insurancePolicyNumber)
                && Validator.isEmpty(registrationDate)
                && Validator.isEmpty(insuranceCompany);

        if (strictMode) {
            // Example: with text filled in, manuallyAccepted false and the default idCopyOf of -1,
            // the test idCopyOf < 0 holds and the result is false. Setting idCopyOf to 3 makes the
            // result true.
            return !((vehicleId != -1 || !allEmpty) &&
                    (allEmpty || manuallyAccepted || idCopyOf < 0) &&
                    !allEmpty);
        } else {
            // With any text field filled in, the result is false. With all of them empty, it is
            // true whatever vehicleId holds.
            return !((vehicleId != -1 || !allEmpty) &&
                    !allEmpty);
        }
    }

    @Override
    public final Object clone() {
        return copy();
    }

    /**
     * Compares only the seven text fields; vehicleId, inSettings, idCopyOf, manuallyAccepted and
     * ownerId are ignored. A non-Vehicle argument throws ClassCastException.
     */
    @Override
    public final boolean equals(Object o) {
        if (o != null) {
            Vehicle car = (Vehicle) o;
            // A null text field in this throws NullPointerException, while a null in car only
            // makes that comparison false.
            return (this.vehicleType.equals(car.vehicleType) &&
                    this.manufacturer.equals(car.manufacturer) &&
                    this.numberPlate.equals(car.numberPlate) &&
                    this.model.equals(car.model) &&
                    this.registrationDate.equals(car.registrationDate) &&
                    this.insurancePolicyNumber.equals(car.insurancePolicyNumber) &&
                    this.insuranceCompany.equals(car.insuranceCompany));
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
