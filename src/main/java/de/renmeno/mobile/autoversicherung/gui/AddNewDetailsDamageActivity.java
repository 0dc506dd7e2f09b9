/*
 * Edits the date, time, city and street of a damage, shown as four list rows. onResume loads the
 * damage, fills an empty date or time with the current moment and starts geocoding if city or
 * street is empty. When a location fix arrives it is geocoded once, and the result fills only the
 * empty place fields. onPause writes back the field being edited, computes placeValid from all
 * four values and saves the damage. The row ids double as indexes into ALL_COLUMNS, which maps an
 * edited view to its database column.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.app.Dialog;
import android.database.MatrixCursor;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.galletra.androidlib.location.MapDataManager;
import com.galletra.androidlib.location.XUTLocationActivity;

import de.renmeno.mobile.autoversicherung.AavApplication;
import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.custom.adapter.ColumnNames;
import de.renmeno.mobile.autoversicherung.custom.widget.DatabasedListActivity;
import de.renmeno.mobile.autoversicherung.custom.widget.DialogHelper;
import de.renmeno.mobile.autoversicherung.custom.widget.DynamicAdapterListView;
import de.renmeno.mobile.autoversicherung.custom.widget.StringValidatorEditText;
import de.renmeno.mobile.autoversicherung.dao.DamageDao;
import de.renmeno.mobile.autoversicherung.model.Damage;
import de.renmeno.mobile.autoversicherung.util.IntentUtils;
import de.renmeno.mobile.autoversicherung.util.Validator;

import java.util.Calendar;

public class AddNewDetailsDamageActivity extends XUTLocationActivity {
	static final int DIALOG_ID_DATE = 0;
	static final int DIALOG_ID_TIME = 1;
	static final int DIALOG_ID_CITY = 2;
	static final int DIALOG_ID_STREET = 3;
	protected static final String TAG = AddNewDetailsDamageActivity.class.getSimpleName();

	/**
	 * Used both as row ids and as ALL_COLUMNS indexes, so their values must match the column
	 * order: 2 selects "city".
	 */
	public static int DAMAGE_DETAILS_DATE = 0;
	public static int DAMAGE_DETAILS_TIME = 1;
	public static int DAMAGE_DETAILS_CITY = 2;
	public static int DAMAGE_DETAILS_STREET = 3;
	static final String[] ALL_COLUMNS = { "date",
		"time", "city",
		"street" };

	StringValidatorEditText mCityTextView;

	StringValidatorEditText mStreetTextView;

	/**
	 * Set in onResume but not read in this class.
	 */
	protected boolean mCallOnResume;
	Damage mDamageVO;
	DetailsDateClickListener mDateClickListener;

	private DetailsDamageListAdapter mDetailsDamageListAdapter;

	DetailsTextWatcher mEditDialogTextWatcher;

	EditFocusListener mEditFocusListener;

	protected String mSelectedValue;

	/**
	 * The field being edited. onPause uses its id as an ALL_COLUMNS index, so it must be 0 to 3.
	 */
	protected StringValidatorEditText mSelectedView;

	protected String mTextBeforeChange;

	private int mSelectedViewId = 0;

	private void dbOperationsOnStop() {
		// Closes the shared data manager only when the activity is really ending, after onPause
		// has saved the damage.
		if (isFinishing()) {
			AavApplication.dataManager.close();
		}
	}

	private void runGeoCoder() {
		// only geocode when city or street is still missing
		if (mDamageVO.city.equals("") || mDamageVO.street.equals("")) {
			// Without a last known location nothing happens here; onFirstFix calls this again once
			// a fix exists.
			Location loc = MapDataManager.getInstance().getLastLocation();
			if (loc != null) {
				MapDataManager.getInstance().geocode(this, loc);
			}

		}
	}

	/**
	 * Each call builds a new adapter, which discards the previous rows and their edit state.
	 */
	private void showDamageDetailsData() {
		MatrixCursor cursor = new MatrixCursor(ColumnNames.COLUMNS);
		cursor.addRow(DatabasedListActivity.createColumnRowForCursor(
				AddNewDetailsDamageActivity.DAMAGE_DETAILS_DATE, getText(
						R.string.keyAccidentDataDate).toString(),
				mDamageVO.date, "", true,
				4));

		cursor.addRow(DatabasedListActivity.createColumnRowForCursor(
				AddNewDetailsDamageActivity.DAMAGE_DETAILS_TIME, getText(
						R.string.keyAccidentDataTime).toString(),
						mDamageVO.time, "", true,
						11));

		cursor.addRow(DatabasedListActivity.createColumnRowForCursor(
				AddNewDetailsDamageActivity.DAMAGE_DETAILS_CITY, getText(
						R.string.keyAccidentDataCity).toString(),
						mDamageVO.city, "", true,
						0));

		cursor.addRow(DatabasedListActivity.createColumnRowForCursor(
				AddNewDetailsDamageActivity.DAMAGE_DETAILS_STREET, getText(
						R.string.keyAccidentDataStreet).toString(),
						mDamageVO.street, "", true,
						6));

		mDetailsDamageListAdapter = new DetailsDamageListAdapter(this, this,
				cursor);

		final DynamicAdapterListView list = (DynamicAdapterListView) findViewById(R.id.listDamadeDetails);
		list.setAdapter(mDetailsDamageListAdapter);
	}

	private void updateTimeFields() {
		if (this.mDamageVO.date.equals("")) {
			Calendar c = Calendar.getInstance();
			// Calendar.MONTH is zero-based (January is 0) and is passed unchanged to formatDate.
			this.mDamageVO.date = DialogHelper.formatDate(
					this,
					c.get(Calendar.DAY_OF_MONTH),
					c.get(Calendar.MONTH),
					c.get(Calendar.YEAR));
		}
		if (this.mDamageVO.time.equals("")) {
			Calendar c = Calendar.getInstance();
			this.mDamageVO.time = DialogHelper.formatTime(
					this,
					c.get(Calendar.HOUR_OF_DAY),
					c.get(Calendar.MINUTE));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_damage_details);
		final TextView title = (TextView) findViewById(R.id.txt_title);
		title.setText(R.string.keyAccidentDataTitle);

		mEditFocusListener = new EditFocusListener(this);
		mDateClickListener = new DetailsDateClickListener(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog result = null;
		switch (id) {
		case DIALOG_ID_DATE:
			result = DialogHelper.getInstance().createDatePickerDialog(this, mSelectedValue, mSelectedView,
					R.string.keyAccidentDataDate);
			break;

		case DIALOG_ID_TIME:
			result = DialogHelper.getInstance().createTimePickerDialog(this, mSelectedValue, mSelectedView);
			break;
		}
		return result;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.optionmenu_damage_details, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onFirstFix(Location loc) {
		super.onFirstFix(loc);

		// Geocodes the first fix only, then stops updates; the reposition menu asks for a new fix
		// through retry.
		runGeoCoder();

		MapDataManager.getInstance().stopUpdates();
	}

	@Override
	public void onGeoCoderResult(Address address) {
		// A null address changes nothing.
		super.onGeoCoderResult(address);
		// A result that arrives before the first layout finds no rows yet: the list is rebuilt
		// from the damage instead.
		if (address != null && mCityTextView == null) {
			if (mDamageVO.city.equals("") && address.getLocality() != null) {
				// This branch only updates the damage in memory; it reaches the database through
				// DamageDao.save in onPause.
				mDamageVO.city = address.getLocality();
			}
			if (mDamageVO.street.equals("") && address.getThoroughfare() != null) {
				mDamageVO.street = address.getThoroughfare()
						+ (address.getFeatureName() != null ? " " + address.getFeatureName() : "");
			}
			showDamageDetailsData();
			return;
		}
		if (address != null) {
			// fill only empty fields with the geocoder result
			if (mDamageVO.city.equals("") && address.getLocality() != null) {
				mDamageVO.city = address.getLocality();
				mCityTextView.setText(mDamageVO.city);
				// Here the value is written to its column immediately, and the row's mandatory
				// indicator is refreshed.
				DamageDao.setField(this.mDamageVO,
						ALL_COLUMNS[DAMAGE_DETAILS_CITY],
						mDamageVO.city);
				DatabasedListActivity.updateMandatoryField(
						(View) mCityTextView.getParent(), mCityTextView,
						mDamageVO.city);
			}

			if (mDamageVO.street.equals("") && address.getThoroughfare() != null) {
				// Thoroughfare "Hauptstraße" and feature name "12" give "Hauptstraße 12"; without a
				// feature name the thoroughfare alone.
				mDamageVO.street = address.getThoroughfare()
						+ (address.getFeatureName() != null ? " " + address.getFeatureName() : "");
				mStreetTextView.setText(mDamageVO.street);
				DamageDao.setField(this.mDamageVO,
						ALL_COLUMNS[DAMAGE_DETAILS_STREET],
						mDamageVO.street);
				DatabasedListActivity.updateMandatoryField(
						(View) mStreetTextView.getParent(), mStreetTextView,
						mDamageVO.street);
			}

		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.opt_damage_details_reposition:
			// Clearing both fields makes runGeoCoder and onGeoCoderResult treat them as missing
			// again.
			mDamageVO.city = "";
			mDamageVO.street = "";
			mCityTextView.setText(mDamageVO.city);
			mStreetTextView.setText(mDamageVO.street);
			// The rebuilt list drops the edited field, so onPause must not write it back.
			mSelectedView = null;
			this.showDamageDetailsData();
			// Requests a new location, whose fix comes back through onFirstFix.
			MapDataManager.getInstance().retry();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		// store the value of the field being edited
		if (mSelectedView != null) {
			this.mSelectedValue = this.mSelectedView.getText().toString();
			// The view id selects the column: id 3 writes the text into "street".
			DamageDao.setField(this.mDamageVO,
					ALL_COLUMNS[mSelectedView.getId()],
					this.mSelectedValue);
		}
		
		// All four must be valid for the place entry to count as complete;
		// AddNewDamageOnlineActivity reads this flag for its missing-fields hint.
		mDamageVO.placeValid = Validator.isValidDate(mDamageVO.date) && !Validator.isEmpty(mDamageVO.time) 
		&& Validator.isValidName(mDamageVO.city) && Validator.isValidAlphanumeric(mDamageVO.street);
		
		// Saves before dbOperationsOnStop can close the data manager.
		DamageDao.save(mDamageVO);
		dbOperationsOnStop();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mCallOnResume = true;
		// Reloaded on every resume, so fields in memory from before the pause are replaced by the
		// loaded damage.
		mDamageVO = IntentUtils.loadDamage(getIntent());
		updateTimeFields();
		runGeoCoder();
		showDamageDetailsData();

		 // don't save previous date, time in dialog
		removeDialog(DIALOG_ID_DATE);
		removeDialog(DIALOG_ID_TIME);
	}
}
