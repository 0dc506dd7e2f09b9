/*
 * Plain mutable record of a place with name, postal fields, phone number and two coordinates.
 * toString joins every field into one multi-line text, one labelled field per line.
 */
package de.renmeno.mobile.autoversicherung.model;

/**
 * Holder without defaults: strings start null and the coordinates start at 0.0 until assigned.
 * Unlike the other model classes, it is not Serializable.
 */
public final class Address {

    public String identifier;
    public String name;
    public String zipCode;
    public String town;
    public String street;
    public String phoneNumber;
    /**
     * The coordinates are plain doubles with no unit stated here, and an unassigned 0.0 cannot be
     * told apart from a real 0.0.
     */
    public double xCoordinate;
    public double yCoordinate;

    @Override
    public String toString() {
        return "identifier: " + identifier + " \nname: " + name + "\nzipcode: " + zipCode +
                "\ntown: " + town + "\nstreet: " + street + "\nnphone: " + phoneNumber + "\nX-Coordinate: " + xCoordinate
                + "\nY-Coordinate: " + yCoordinate;
    }


}
