/*
 * Activity listing two fixed rows, driver and vehicle, built into a MatrixCursor and shown through
 * an anonymous PreferenceEntryAdapter of read-only rows. The activity is the click listener of
 * every row. It dispatches by comparing the id of the row holder's value view with the
 * LIST_ENTRY_ID constants. onResume reloads the damage and rebuilds the adapter, so returning from
 * the driver form shows its result.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.custom.adapter.ColumnNames;
import de.renmeno.mobile.autoversicherung.custom.adapter.PreferenceEntryAdapter;
import de.renmeno.mobile.autoversicherung.custom.adapter.PreferenceEntryHolder;
import de.renmeno.mobile.autoversicherung.custom.widget.DatabasedListActivity;
import de.renmeno.mobile.autoversicherung.model.Damage;
import de.renmeno.mobile.autoversicherung.util.IntentUtils;

/**
 * Report section "driver and vehicle": the driver row is done when damage.driverValid, the vehicle row
 * when damage.vehicleValid. The damage is reloaded on every resume.
 */
public class DriverAndVehicleOverviewActivity extends DatabasedListActivity implements View.OnClickListener {

	/**
	 * Row ids handed to createColumnRowForCursor and matched again in onClick.
	 */
	protected static final int LIST_ENTRY_ID_DRIVER = 0;
	protected static final int LIST_ENTRY_ID_VEHICLE = 1;

	Damage mDamageVO;

	private void initializeList() {
		// An empty value leaves the row unchecked and shows the missing-fields hint.
		String driver = "";
		if (mDamageVO.driverValid) {
			driver = mDamageVO.getDriver().firstName + " " + mDamageVO.getDriver().surname;
		}
		String vehicle = "";
		if (mDamageVO.vehicleValid) {
			// Only the number plate stands for the vehicle in this row.
			vehicle = mDamageVO.getVehicle().numberPlate;
		}
		// The same hint string is given to both rows.
		final String hint = getString(R.string.keySharedHintMissingMandatoryFields);

		MatrixCursor cursor = new MatrixCursor(ColumnNames.COLUMNS);
		cursor.addRow(createColumnRowForCursor(LIST_ENTRY_ID_DRIVER, getString(R.string.keyDriverAndCarDriverTitle), driver, hint, true, 0));
		cursor.addRow(createColumnRowForCursor(LIST_ENTRY_ID_VEHICLE, getString(R.string.keyDriverAndCarCarsTitle), vehicle, hint, true, 0));

		ListView listView = (ListView) findViewById(R.id.listDriverAndVehicle);
		listView.setAdapter(new PreferenceEntryAdapter(this, cursor) {
			@Override
			public View newView(Context context, Cursor cursor, ViewGroup parent) {
				// Only newly inflated rows get the listener; bindView is not overridden, so
				// recycled rows keep the one set here.
				final View view = inflateRow(cursor, R.layout.layout_row_read);
				view.setOnClickListener(DriverAndVehicleOverviewActivity.this);
				return view;
			}
		});
	}

	@Override
	public void onClick(View view) {
		// The cast requires each row's tag to be a PreferenceEntryHolder.
		final int id = ((PreferenceEntryHolder) view.getTag()).valueView.getId();
		if (id == LIST_ENTRY_ID_DRIVER) {
			final Intent intent = new Intent(this, AddNewDriverDamageActivity.class);
			// The extra keys are literal strings, so AddNewDriverDamageActivity has to read them
			// under exactly these names.
			intent.putExtra("de.renmeno.mobile.autoversicherung.INTENT_DAMAGE_ID", mDamageVO.damageId);
			intent.putExtra("de.renmeno.mobile.autoversicherung.INTENT_DRIVER_ID", mDamageVO.driverId);
			intent.putExtra(AddNewDriverDamageActivity.DRIVER_TYPE_FLAG, AddNewDriverDamageActivity.DRIVER_TYPE_VEHICLE);
			// This activity stays on the stack here, unlike the vehicle branch, so onResume
			// refreshes the driver row on return.
			startActivity(intent);
		} else if (id == LIST_ENTRY_ID_VEHICLE) {
			IntentUtils.openActivityWithDamage(this, DamageVehicleListActivity.class, mDamageVO.damageId);
			// Selecting a vehicle opens a new overview, so this one closes.
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_damage_driver_vehicle_overview);
		((TextView) findViewById(R.id.txt_title)).setText(R.string.keyAnnounceDamageOnlineAccidentDriver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mDamageVO = IntentUtils.loadDamage(getIntent());
		initializeList();
	}
}
