/*
 * Holds the contact data shared by drivers and other parties: an id, which is -1 until assigned,
 * and name, address, two phone numbers and email, all starting as empty strings. sameAs compares
 * every field, while isEmpty checks only the text fields. Subclasses extend isEmpty with their own
 * fields.
 */
package de.renmeno.mobile.autoversicherung.model;

import de.renmeno.mobile.autoversicherung.util.Validator;

import java.io.Serializable;

public abstract class Participant implements Serializable {

    public int participantId;
    public String firstName;
    public String surname;
    public String street;
    public String zipCode;
    public String city;
    public String phone1;
    public String phone2;
    public String email;


    public Participant() {
        this.participantId = -1;
        this.firstName = "";
        this.surname = "";
        this.street = "";
        this.zipCode = "";
        this.city = "";
        this.phone1 = "";
        this.phone2 = "";
        this.email = "";
    }

    public final boolean sameAs(Participant other) {
        // other must not be null, and a null string field in other throws NullPointerException.
        // The method is final, so subclasses add their own comparisons in separate methods such as
        // sameDriver.
        return other.participantId == this.participantId &&
                other.firstName.equals(this.firstName) &&
                other.surname.equals(this.surname) &&
                other.street.equals(this.street) &&
                other.zipCode.equals(this.zipCode) &&
                other.city.equals(this.city) &&
                other.phone1.equals(this.phone1) &&
                other.phone2.equals(this.phone2) &&
                other.email.equals(this.email);
    }

    // true when every field is empty
    public boolean isEmpty() {
        // participantId is ignored, so a participant with an id but no text still counts as empty.
        // Null strings count as empty through Validator.isEmpty.
        return Validator.isEmpty(firstName) &&
                Validator.isEmpty(surname) &&
                Validator.isEmpty(street) &&
                Validator.isEmpty(zipCode) &&
                Validator.isEmpty(city) &&
                Validator.isEmpty(phone1) &&
                Validator.isEmpty(phone2) &&
                Validator.isEmpty(email);
    }

    public String toString() {
        return "participant id: " + this.participantId + ", firstname: " + this.firstName + " surname: " + this.surname;
    }


}
