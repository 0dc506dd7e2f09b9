/*
 * Holds an id and a text value, with -1 and an empty string meaning unset. Damage keeps its text
 * notes in this type.
 */
package de.renmeno.mobile.autoversicherung.model;

import java.io.Serializable;

public final class Reference implements Serializable {

    public int referenceId;
    public String referenceValue;


    public Reference() {
        this.referenceId = -1;
        this.referenceValue = "";
    }

}
