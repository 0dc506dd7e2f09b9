/*
 * Holds one accident sketch: its id, a Vector of drawn items, its map placement (latitude,
 * longitude, zoom and satellite view) and a screenshot id. Both constructors call reset, so a new
 * sketch has no items, no location and -1 in each id.
 */
package de.renmeno.mobile.autoversicherung.model;

import java.io.Serializable;
import java.util.Vector;

public final class AccidentSketch implements Serializable {
    
    public int sketchId;
    public Vector items;
    public boolean satellite;
    public int screenshotId;
    public int zoom;
    public int latitude;
    public int longitude;

    public AccidentSketch() {
        this.reset();
    }

    /**
     * The byte argument is ignored, so this constructor builds the same state as the one without
     * arguments.
     */
    public AccidentSketch(byte unused) {
        this.reset();
    }

    private void reset() {
        this.sketchId = -1;
        this.items = new Vector();
        this.satellite = false;
        // A zoom of -1 and a screenshotId of -1 mean unset, like sketchId.
        this.zoom = -1;
        this.latitude = 0;
        this.longitude = 0;
        this.screenshotId = -1;
    }

    public String getFileName() {
        // A sketch with id 7 yields "unfallskizze_7", and an unset sketch yields
        // "unfallskizze_-1".
        return "unfallskizze_" + String.valueOf(this.sketchId);
    }


    public String toString() {
        return "accident sketch id: " + this.sketchId + ", item-count: " + this.items.size() +
                " lat: " + this.latitude + " long: " + this.longitude + " sat: " + this.satellite + " zoom: " + this.zoom;
    }

}
