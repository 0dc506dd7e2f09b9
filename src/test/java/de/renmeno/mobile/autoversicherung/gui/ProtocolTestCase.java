/*
 * Fixtures for protocol and send tests. openReportList stores an own driver and a settings vehicle
 * before it enters the report list, so reports opened from there can draw on that data. storePhoto
 * and storeSketch put a file on disk and a row into ImageDao in the way the photo grid and the
 * sketch screen do. Both need a damage that already exists, so they run after a report was
 * created. write is their shared way to put bytes in a file. shown reads a protocol list back by
 * its label.
 */
package de.renmeno.mobile.autoversicherung.gui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.custom.adapter.PreferenceEntryHolder;
import de.renmeno.mobile.autoversicherung.dao.ImageDao;
import de.renmeno.mobile.autoversicherung.dao.ParticipantDao;
import de.renmeno.mobile.autoversicherung.dao.SettingsDao;
import de.renmeno.mobile.autoversicherung.dao.SketchDao;
import de.renmeno.mobile.autoversicherung.dao.VehicleDao;
import de.renmeno.mobile.autoversicherung.model.AccidentSketch;
import de.renmeno.mobile.autoversicherung.model.Damage;
import de.renmeno.mobile.autoversicherung.model.Driver;
import de.renmeno.mobile.autoversicherung.model.PhotoCategory;
import de.renmeno.mobile.autoversicherung.model.Vehicle;

/** A report whose own data and vehicle come from the settings, and its stored images. */
public abstract class ProtocolTestCase extends ReportTestCase {

	/** The protocol's section edit buttons in section order. */
	static final int[] BUTTONS = { R.id.protocol_button_settings, R.id.protocol_button_damage_driver,
			R.id.protocol_button_vehicle_damage, R.id.protocol_button_details_damage,
			R.id.protocol_button_accident_situation, R.id.protocol_button_accident_damage, R.id.protocol_button_other1,
			R.id.protocol_button_other1_vehicle, R.id.protocol_button_other1_note, R.id.protocol_button_other2,
			R.id.protocol_button_other2_vehicle, R.id.protocol_button_other2_note, R.id.protocol_button_witness1,
			R.id.protocol_button_witness2 };

	/** Main row 3, "new" after the user's own data and vehicle were stored as the settings do. */
	static ActivityController<DamageOnlineActivity> openReportList() throws Exception {
		// The driver and vehicle are stored before the row tap, so the report list and every
		// report opened from it start after that data exists.
		MainActivity main = openMain();
		// The driver object comes from SettingsDao and is only changed in memory until
		// insertDriver stores it.
		Driver me = SettingsDao.getDriver();
		me.firstName = "Max";
		me.surname = "Muster";
		me.street = "Hauptstr. 1";
		me.zipCode = "10115";
		me.city = "Berlin";
		me.phone1 = "03023125100";
		ParticipantDao.insertDriver(me);
		Vehicle car = new Vehicle();
		car.numberPlate = "B-MM 123";
		// inSettings is set before saving so that the stored vehicle carries it.
		car.inSettings = true;
		VehicleDao.saveVehicle(car, false);
		// Row 3 of the main list leads to the report list. follow returns a controller for the
		// activity that was started, so callers can pause and resume it later.
		shadowOf(main.getListView()).performItemClick(3);
		return follow(DamageOnlineActivity.class);
	}

	/** A photo file and row as the photo grid stores a picked image. */
	static File storePhoto(int damageId, PhotoCategory category, String millis) throws Exception {
		// Photos go into the app-private images directory. The file is named by millis plus .jpg,
		// for example 1700000000000.jpg, under the directory's canonical path.
		File dir = RuntimeEnvironment.getApplication().getDir("images", Context.MODE_PRIVATE);
		File file = new File(dir.getCanonicalPath() + "/" + millis + ".jpg");
		// The file's content is the millis string itself, so each photo has distinct bytes that a
		// test can compare with a mailed copy.
		write(file, millis);
		// The row gets the damage id as text, the category's label, millis and the file path, in
		// that order.
		ImageDao.insert("" + damageId, category.getLabel(), millis, file.getPath());
		return file;
	}

	/** The sketch's screenshot as the sketch screen saves it. */
	static File storeSketch(Damage damage) throws Exception {
		// The sketch must already belong to damage. Its file goes in the files directory and is
		// named by getFileName plus .jpg.
		AccidentSketch sketch = damage.getSketch();
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), sketch.getFileName() + ".jpg");
		write(file, "sketch");
		// The id returned by ImageDao.insert becomes screenshotId, so the insert must run before
		// SketchDao.save persists the sketch with that id.
		sketch.screenshotId = ImageDao.insert("" + sketch.sketchId, "0", sketch.getFileName(), file.getAbsolutePath());
		SketchDao.save(sketch);
		return file;
	}

	/**
	 * Replaces any earlier content of the file with the UTF-8 bytes of content.
	 */
	private static void write(File file, String content) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		out.write(content.getBytes("UTF-8"));
		out.close();
	}

	/** The value a protocol list shows under a label, or null without such a row. */
	static String shown(ProtocolActivity protocol, int listId, int label) {
		// Each row view is built fresh through the adapter, and its PreferenceEntryHolder tag is
		// compared by label text. This finds rows that are off screen too, and the first matching
		// row wins.
		ListView list = (ListView) protocol.findViewById(listId);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			PreferenceEntryHolder row = (PreferenceEntryHolder) list.getAdapter().getView(i, null, list).getTag();
			if (row.label.getText().toString().equals(protocol.getString(label))) {
				return row.valueView.getText().toString();
			}
		}
		return null;
	}
}
