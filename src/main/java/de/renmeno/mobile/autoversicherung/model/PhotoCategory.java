/*
 * Lists the photo groups of a report. Each pairs a fixed label string with the id of the grid view
 * resource that shows its photos. The labels use underscores instead of spaces.
 */
package de.renmeno.mobile.autoversicherung.model;

import de.renmeno.mobile.autoversicherung.R;

public enum PhotoCategory {

    UNSORTED("Unsortierte_Fotos", R.id.grid_photos_unsorted),
    ACCIDENTSITUATION("Unfallsituation", R.id.grid_photos_accident_situation),
    DAMAGEOWNCAR("Schaden_am_eigenen_Fahrzeug", R.id.grid_photos_damage_own_car),
    OPPONENT1("Unfallgegner_1", R.id.grid_photos_opponent1),
    OPPONENT2("Unfallgegner_2", R.id.grid_photos_opponent2);

    private final String mLabel;
    private final int mResourceId;

    PhotoCategory(String label, int resourceId) {
        mLabel = label;
        mResourceId = resourceId;
    }

    public String getLabel() {
        return mLabel;
    }

    public int getResourceId() {
        return mResourceId;
    }

}
