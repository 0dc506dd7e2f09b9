/*
 * Adds licence and membership data and a manuallyAccepted flag to the contact fields shared by all
 * participants. copy and clone make shallow copies through Object.clone. sameDriver and
 * equalsDetailed compare field by field, and isEmpty, hasFullName and hasRequiredFields check the
 * text through Validator.
 */
package de.renmeno.mobile.autoversicherung.model;

import de.renmeno.mobile.autoversicherung.util.Validator;

public final class Driver extends Participant implements Cloneable {

    public String membershipNumber;
    public String driversLicenseClass;
    public String issueOffice;
    public String validFromDate;
    public boolean manuallyAccepted;

    public Driver() {
        super();
        this.membershipNumber = "";
        this.driversLicenseClass = "";
        this.issueOffice = "";
        this.validFromDate = "";
        this.manuallyAccepted = false;
    }

    /**
     * Object.clone copies each field, so the copy shares the same String objects, which cannot
     * change. The catch cannot run because the class implements Cloneable.
     */
    public Driver copy() {
        try {
            return (Driver) super.clone();
        } catch (CloneNotSupportedException ex) {
            throw new InternalError();
        }
    }

    public boolean sameDriver(Driver other) {
        // other must not be null, and a null string field in other throws NullPointerException.
        // participantId is compared through sameAs, so two drivers with equal data but different
        // ids are not the same.
        return super.sameAs(other) &&
                other.membershipNumber.equals(this.membershipNumber)
                && other.driversLicenseClass.equals(this.driversLicenseClass)
                && other.issueOffice.equals(this.issueOffice)
                && other.validFromDate.equals(this.validFromDate);
    }

    // true when every field of this driver is empty
    @Override
    public boolean isEmpty() {
        // participantId and manuallyAccepted are not checked, and null strings count as empty.
        return super.isEmpty() && Validator.isEmpty(membershipNumber) && Validator.isEmpty(driversLicenseClass) && Validator.isEmpty(issueOffice) && Validator.isEmpty(validFromDate);
    }

    public boolean equalsDetailed(Driver other) {
        return super.sameAs(other) &&
                other.membershipNumber.equals(this.membershipNumber)
                && other.driversLicenseClass.equals(this.driversLicenseClass)
                && other.issueOffice.equals(this.issueOffice)
                && other.validFromDate.equals(this.validFromDate)
                && other.firstName.equals(this.firstName)
                && other.surname.equals(this.surname)
                && other.street.equals(this.street)
                && other.zipCode.equals(this.zipCode)
                && other.city.equals(this.city)
                && other.phone1.equals(this.phone1)
                && other.phone2.equals(this.phone2) && other.email.equals(this.email);
    }

    public final boolean isValid() {
        return !this.manuallyAccepted && !isEmpty() ||
                isEmpty() ||
                isEmpty();
    }

    @Override
    public final Object clone() {
        // Routes clone to copy, so callers of either method get the same shallow copy.
        return copy();
    }

    /**
     * Returns true if the first name and the surname are both non-empty valid names.
     */
    public final boolean hasFullName() {
        return Validator.isValidName(this.firstName)
                && Validator.isValidName(this.surname);

    }

    public final boolean hasRequiredFields() {
        // Example: a driver with both names, zip code "12345", a city of letters and phone1
        // "0301234" passes. phone2, street and email play no part.
        return this.hasFullName() &&
                Validator.isValidZipCode(this.zipCode)
                && Validator.isValidName(this.city)
                && Validator.isValidPhone(this.phone1);

    }

    @Override
    public final String toString() {
        return "driver id: " + this.participantId + ", firstname: " + this.firstName + " surname: " + this.surname;
    }


}
