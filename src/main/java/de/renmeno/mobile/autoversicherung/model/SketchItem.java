/*
 * Describes one item placed on an accident sketch: its id, the id of its parent, a title, an image
 * id, coordinates and an editable flag.
 */
package de.renmeno.mobile.autoversicherung.model;

import java.io.Serializable;

public final class SketchItem implements Serializable {

    public int itemId;
    public int parentId;
    public String title;
    public boolean editable;
    public int imageId;
    public int latitude;
    public int longitude;

    public SketchItem() {
        this.itemId = -1;
        this.parentId = -1;
        this.title = "";
        this.editable = false;
        // itemId and parentId start at -1, but imageId starts at 0, as do the coordinates.
        this.imageId = 0;
        this.latitude = 0;
        this.longitude = 0;
    }

    @Override
    public String toString() {
        return "accident sketch item id: " + this.itemId + " parentId: " + this.parentId + " title: " + this.title + " editable: " + this.editable +
                " imageId: " + this.imageId + " lat: " + this.latitude + " long: " + this.longitude;
    }


}
