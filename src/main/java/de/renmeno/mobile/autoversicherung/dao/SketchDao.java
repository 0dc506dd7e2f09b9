/*
 * Stores and loads accident sketches, consisting of map position, satellite flag, zoom and
 * screenshot id, in the accidentsketch table through AavApplication.dataManager. save inserts a
 * new row or updates an existing one depending on sketchId. findById returns one sketch, or null
 * when no single row matches. AccidentReport reads the screenshotId of the loaded sketch.
 */
package de.renmeno.mobile.autoversicherung.dao;

import android.content.ContentValues;
import android.database.Cursor;

import de.renmeno.mobile.autoversicherung.AavApplication;
import de.renmeno.mobile.autoversicherung.model.AccidentSketch;

public final class SketchDao {
    private static final String TAG = SketchDao.class.getSimpleName();

    public static int save(AccidentSketch accidentSketch) {
        int retVal;

        ContentValues values = new ContentValues();
        values.put("accident_lat", accidentSketch.latitude);
        values.put("accident_long", accidentSketch.longitude);
        // The satellite flag is stored as the text "true" or "false" and parsed back with new
        // Boolean(String) in findById.
        values.put("accident_sat", new Boolean(accidentSketch.satellite).toString());
        values.put("accident_zoom", accidentSketch.zoom);
        values.put("screenshot_id", accidentSketch.screenshotId);

        // A sketchId of -1 marks an unsaved sketch. After an insert, the new id is written back so
        // that later saves update the same row.
        if (accidentSketch.sketchId != -1) {
            AavApplication.dataManager.updateWithArg("accidentsketch", values, "_id=?", accidentSketch.sketchId);
            retVal = accidentSketch.sketchId;
        } else {
            retVal = AavApplication.dataManager.insert("accidentsketch", values);
            accidentSketch.sketchId = retVal;
        }

        return retVal;
    }

    public static AccidentSketch findById(int id) {
        Cursor cursor = AavApplication.dataManager.query("SELECT * FROM accidentsketch WHERE _id = ?", id);
        cursor.moveToFirst();
        AccidentSketch accidentSketch = null;
        // Any row count other than exactly one leaves the result null, so callers must handle a
        // null return.
        if (cursor.getCount() == 1) {
            accidentSketch = new AccidentSketch();
            accidentSketch.sketchId = cursor.getInt(cursor.getColumnIndex("_id"));
            // Latitude and longitude are read back as integers, so any fractional part stored by
            // save is lost.
            accidentSketch.latitude = cursor.getInt(cursor.getColumnIndex("accident_lat"));
            accidentSketch.longitude = cursor.getInt(cursor.getColumnIndex("accident_long"));
            accidentSketch.satellite = new Boolean(cursor.getString(cursor.getColumnIndex("accident_sat")));
            accidentSketch.zoom = cursor.getInt(cursor.getColumnIndex("accident_zoom"));
            accidentSketch.screenshotId = cursor.getInt(cursor.getColumnIndex("screenshot_id"));
        }
        cursor.close();

        return accidentSketch;
    }
}
