/*
 * Stores and reads the items placed on an accident sketch in the accidentsketchitem table, through
 * the shared AavApplication.dataManager. save either inserts or updates depending on whether the
 * item already has an id. findByParentId loads all items belonging to one sketch, and deleteById
 * removes a single row.
 */
package de.renmeno.mobile.autoversicherung.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import de.renmeno.mobile.autoversicherung.AavApplication;
import de.renmeno.mobile.autoversicherung.model.SketchItem;

import java.util.Vector;

public class AccidentSketchItemDao {
	
	private static final String TAG = AccidentSketchItemDao.class.getSimpleName();
	
	
	public static int save(SketchItem sketchItem) {
		int retVal;

		ContentValues values = new ContentValues();
		values.put("accident_item_parent_id", sketchItem.parentId);
		values.put("accident_item_title", sketchItem.title);
		values.put("accident_item_image_id", sketchItem.imageId);
		// The editable flag is stored as the text "true" or "false". findByParentId reads it back
		// with new Boolean(String), which yields true only for "true", ignoring case.
		values.put("accident_item_editable", new Boolean(sketchItem.editable).toString());
		values.put("accident_item_lat", sketchItem.latitude);
		values.put("accident_item_long", sketchItem.longitude);

		// An itemId of -1 marks an item that has not been saved yet. After an insert, the new row
		// id is written back into the object, so a second save updates that row instead of
		// inserting again.
		if (sketchItem.itemId != -1) {
			AavApplication.dataManager.updateWithArg("accidentsketchitem", values, "_id=?", sketchItem.itemId);
			retVal = sketchItem.itemId;
		} else {
			retVal = AavApplication.dataManager.insert("accidentsketchitem", values);
			sketchItem.itemId = retVal;
		}

		return retVal;
	}
	
	public static Vector findByParentId(int parentId) {
		Vector sketchItemList = new Vector();
        Cursor cursor = AavApplication.dataManager.query(
                "SELECT * FROM accidentsketchitem WHERE accident_item_parent_id = ?", parentId);
        cursor.moveToFirst();

        // On an empty result, the loop is skipped, the cursor is still closed, and an empty Vector
        // is returned.
        if (cursor.getCount() > 0) {
        	do{
        		SketchItem sketchItem = new SketchItem();
        		sketchItem.itemId = cursor.getInt(cursor.getColumnIndex("_id"));
        		sketchItem.parentId = cursor.getInt(cursor.getColumnIndex("accident_item_parent_id"));
        		sketchItem.title = cursor.getString(cursor.getColumnIndex("accident_item_title"));
        		sketchItem.imageId = cursor.getInt(cursor.getColumnIndex("accident_item_image_id"));
        		sketchItem.editable = new Boolean(cursor.getString(cursor.getColumnIndex("accident_item_editable")));
        		// Coordinates are read back with getInt, so any fractional part stored by save is
        		// lost here.
        		sketchItem.latitude = cursor.getInt(cursor.getColumnIndex("accident_item_lat"));
        		sketchItem.longitude = cursor.getInt(cursor.getColumnIndex("accident_item_long"));
        		
        		sketchItemList.add(sketchItem);
        		Log.d(TAG, "read item " + sketchItem);
        	} while (cursor.moveToNext());
        }
        cursor.close();
        
		return sketchItemList;
	}

    public static void deleteById(int id) {
        AavApplication.dataManager.delete("accidentsketchitem", "_id=?", id);
    }
}
