package de.renmeno.mobile.autoversicherung.model;

import de.renmeno.mobile.autoversicherung.util.Validator;

import java.io.Serializable;

/**
 * Personal data shared by drivers and opponents. All strings start empty, so the comparisons below
 * can call equals as long as no field is later set to null.
 */
public abstract class Participant implements Serializable {

    public int participantId;
    public String firstName;
    public String surname;
    public String street;
    public String birthDate;
    public String zipCode;
    public String town;
    public String phone;
    public String email;


    public Participant() {
        this.participantId = -1;
        this.firstName = "";
        this.surname = "";
        this.street = "";
        this.birthDate = "";
        this.zipCode = "";
        this.town = "";
        this.phone = "";
        this.email = "";
    }

    /**
     * Compares participantId and every string field. It throws NullPointerException if other, or
     * any string field of other, is null.
     */
    public final boolean sameAs(Participant other) {
        return other.participantId == this.participantId &&
                other.firstName.equals(this.firstName) &&
                other.surname.equals(this.surname) &&
                other.street.equals(this.street) &&
                other.birthDate.equals(this.birthDate) &&
                other.zipCode.equals(this.zipCode) &&
                other.town.equals(this.town) &&
                other.phone.equals(this.phone) &&
                other.email.equals(this.email);
    }

    // true when every field is empty
    public boolean isComplete() {
        return Validator.isEmpty(firstName) &&
                Validator.isEmpty(surname) &&
                Validator.isEmpty(street) &&
                Validator.isEmpty(birthDate) &&
                Validator.isEmpty(zipCode) &&
                Validator.isEmpty(town) &&
                Validator.isEmpty(phone) &&
                Validator.isEmpty(email);
    }

    public String toString() {
        return "participant id: " + this.participantId + ", firstname: " + this.firstName + " surname: " + this.surname;
    }


}
