/*
 * Activity that rebuilds the vehicle choice list on every resume, reloading the damage from the
 * launching intent first. Rows go into an in-memory MatrixCursor shaped by ColumnNames.COLUMNS and
 * are drawn by DamageVehicleCursorAdapter. The click listener is created once in onCreate, before
 * any list exists.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.database.MatrixCursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.custom.adapter.ColumnNames;
import de.renmeno.mobile.autoversicherung.custom.widget.DatabasedListActivity;
import de.renmeno.mobile.autoversicherung.dao.VehicleDao;
import de.renmeno.mobile.autoversicherung.model.Damage;
import de.renmeno.mobile.autoversicherung.model.Vehicle;
import de.renmeno.mobile.autoversicherung.util.IntentUtils;

import java.util.Vector;

/**
 * The vehicles to choose from for a damage: the own vehicles from the settings and those of this
 * damage. The row id is the vehicle id; the last row (id -1) enters a new vehicle.
 */
public class DamageVehicleListActivity extends DatabasedListActivity {

	Damage mDamageVO;
	View.OnClickListener mVehicleListClickListener;

	private void showVehicles() {
		MatrixCursor cursor = new MatrixCursor(ColumnNames.COLUMNS);
		Vector vehicles = VehicleDao.loadVehiclesForDamage(mDamageVO.damageId);
		// All listed ids are collected first, so the filter below can match a copy against a
		// source that appears later in the vector.
		Vector ids = new Vector();
		for (int i = 0; i < vehicles.size(); i++) {
			ids.add(Integer.valueOf(((Vehicle) vehicles.elementAt(i)).vehicleId));
		}
		for (int i = 0; i < vehicles.size(); i++) {
			Vehicle vehicle = (Vehicle) vehicles.elementAt(i);
			// A damage's copy (idCopyOf = source id) is left out while its source is listed.
			if (vehicle.idCopyOf >= 0 && ids.contains(Integer.valueOf(vehicle.idCopyOf))) {
				continue;
			}
			// Example: for vehicles 5 and 9 with 9.idCopyOf = 5, only 5 is listed. A copy whose
			// source is absent, or whose idCopyOf is below 0, is listed.
			cursor.addRow(createColumnRowForCursor(vehicle.vehicleId, vehicle.manufacturer + " " + vehicle.model, vehicle.numberPlate, "", false, 0));
		}
		// Added after the loop, so this row is always last, even when the damage has no vehicles.
		cursor.addRow(createColumnRowForCursor(-1, getString(R.string.keyDamageVehicleNew), "", getString(R.string.keyDamageVehicleNewHint), false, 0));

		ListView listView = (ListView) findViewById(R.id.listDamageVehicle);
		listView.setAdapter(new DamageVehicleCursorAdapter(this, this, cursor));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_damage_vehicle_list);
		((TextView) findViewById(R.id.txt_title)).setText(R.string.keyDriverAndCarCarsTitle);

		mVehicleListClickListener = new VehicleDamageClickListener(this);

		final ScrollView scrollView = (ScrollView) findViewById(R.id.layout_damage_vehicle_list);
		// Posting defers the scroll until the view's pending layout has run.
		scrollView.post(new ScrollToTopRunnable(this, scrollView));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The damage is reloaded here rather than in onCreate, so a vehicle added on another
		// screen is listed on return.
		mDamageVO = IntentUtils.loadDamage(getIntent());
		showVehicles();
	}
}
