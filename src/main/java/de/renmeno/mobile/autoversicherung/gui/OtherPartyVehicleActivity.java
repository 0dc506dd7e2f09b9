/*
 * Edits the vehicle and insurance data of one accident partner as a list of six labelled rows.
 * onResume reads the Damage and partner flag from the intent and picks the Opponent. It loads that
 * partner's Vehicle through its vehicleId, builds the list and sets the intro text. onPause copies
 * the pending field into the Vehicle and either deletes or saves it, depending on validate(false).
 * It then stores the resulting id on the Opponent and saves the Opponent. The vehicle-type row
 * opens a picker dialog through onCreateDialog.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.app.Dialog;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.custom.adapter.ColumnNames;
import de.renmeno.mobile.autoversicherung.custom.widget.DatabasedListActivity;
import de.renmeno.mobile.autoversicherung.custom.widget.DynamicAdapterListView;
import de.renmeno.mobile.autoversicherung.dao.ParticipantDao;
import de.renmeno.mobile.autoversicherung.dao.VehicleDao;
import de.renmeno.mobile.autoversicherung.model.Damage;
import de.renmeno.mobile.autoversicherung.model.Opponent;
import de.renmeno.mobile.autoversicherung.model.Vehicle;
import de.renmeno.mobile.autoversicherung.util.IntentUtils;

public class OtherPartyVehicleActivity extends DatabasedListActivity{
	protected static final String TAG = OtherPartyVehicleActivity.class.getSimpleName();

	/**
	 * The row ids 0 to 5 follow list order. VEHICLE_TYPE is package-visible, while the other ids
	 * are private.
	 */
	static int VEHICLE_TYPE = 0;
	private static int NUMBERPLATE = 1;
	private static int MANUFACTURER = 2;
	private static int MARQUE = 3;
	private static int INSURANCE_COMPANY  = 4;
	private static int INSURANCE_POLICY_NUMBER = 5;

	/**
	 * This id names the managed vehicle-type dialog.
	 */
	static final int DIALOG_ID_VEHICLE_TYPE = 1;
	OtherPartyVehiclePickerClickListener mPickerClickListener;
	OtherPartyVehicleTextWatcher mEditDialogTextWatcher;
	OtherPartyVehicleFocusListener mEditFocusListener;
	private OtherPartyVehicleCursorAdapter mVehicleListAdapter;
	private Damage mDamageVO;
	private int mFlagOtherParty;
	private Opponent mOtherPartyVO;
	Vehicle mOtherPartyVehicleVO;


	private void initOtherParty() {
		// The partner is chosen as in the personal-data screen. Any flag other than 1 or 2 leaves
		// mOtherPartyVO unchanged, and onResume then reads its vehicleId.
		if (mFlagOtherParty ==  1) {
			mOtherPartyVO = ParticipantDao.findOtherParty(mDamageVO.opponent1Id);
		}
		else if (mFlagOtherParty == 2) {
			mOtherPartyVO = ParticipantDao.findOtherParty(mDamageVO.opponent2Id);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_vehicle);

		TextView textView = null;
		// title
		textView = (TextView) findViewById(R.id.txt_title);
		textView.setText(R.string.keyDriverAndCarCarsTitle);

		textView = (TextView) findViewById(R.id.txt_vehicle_intro_part2);
		textView.setText(R.string.keyAccidentIntroCarInsertData);
		// The second intro line is made visible, and the shared layout's delete and select buttons
		// are hidden.
		findViewById(R.id.txt_vehicle_intro_part2).setVisibility(View.VISIBLE);
		findViewById(R.id.button_vehicle_delete).setVisibility(View.GONE);
		findViewById(R.id.button_vehicle_select).setVisibility(View.GONE);

		mEditFocusListener = new OtherPartyVehicleFocusListener (this);
		mPickerClickListener = new OtherPartyVehiclePickerClickListener(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_ID_VEHICLE_TYPE:
			// typ of vehicle selected
			dialog = showVehicleTypeDialog(DIALOG_ID_VEHICLE_TYPE);
			break;
		}
		return dialog;
	}

	@Override
	protected void onPause() {
		if (mSelectedView != null) {
			mSelectedValue = mSelectedView.getText().toString();
			// The focused field's view id indexes INSURANCE_COLUMNS, so it must lie within that
			// array.
			VehicleDao.setVehicleField(mOtherPartyVehicleVO,VehicleDao.INSURANCE_COLUMNS[mSelectedView.getId()],mSelectedValue);
		}

		// When validate(false) returns true, the vehicle is deleted and the id stays -1. Otherwise
		// it takes saveVehicle's return value. For example, a true result stores vehicleId -1 on
		// the Opponent.
		int vehicleId = -1;
		if (mOtherPartyVehicleVO.validate(false)) {
			VehicleDao.deleteVehicle(mOtherPartyVehicleVO.vehicleId);
		} else {
			vehicleId = VehicleDao.saveVehicle(mOtherPartyVehicleVO, false);
		}

		// vehicleId holds the vehicle id, which onResume passes to VehicleDao.loadVehicle.
		mOtherPartyVO.vehicleId = vehicleId;
		ParticipantDao.saveOtherParty(mOtherPartyVO);


		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		mDamageVO = IntentUtils.loadDamage(this.getIntent());
		mFlagOtherParty = IntentUtils.getOtherPartyFlag(this.getIntent());

		// Must run before loadVehicle, which reads vehicleId from the selected partner. Flags
		// other than 1 or 2 leave mOtherPartyVO unchanged.
		initOtherParty();
		// Uses the vehicleId that initOtherParty's chosen partner holds, possibly the -1 written
		// by an earlier onPause.
		mOtherPartyVehicleVO = VehicleDao.loadVehicle(mOtherPartyVO.vehicleId);

		showVehicle();

		TextView textView = null;
		textView = (TextView) findViewById(R.id.txt_vehicle_intro);
		// The flag is formatted into the first string and the partner suffix is appended after a
		// space, as on the personal-data screen.
		String intro = String.format(getString(R.string.keyAccidentCarIntroPerson1), mFlagOtherParty) + " " + getString(R.string.keyAccidentDataPersonAsPartner2);
		textView.setText(intro);
       }


	public void showVehicle() {

		// Rows are added in id order. The MARQUE row shows the Vehicle's model field.
		MatrixCursor cursor = new MatrixCursor(ColumnNames.COLUMNS);

		cursor.addRow(createColumnRowForCursor(
				VEHICLE_TYPE,
				getText(R.string.keySettingsNewCarTextFieldLabelTypOfVehicle).toString(),
				mOtherPartyVehicleVO.vehicleType,
				getText(R.string.keySettingsNewCarTextFieldLabelTypOfVehiclePH).toString(),
				false,
				9));
		cursor.addRow(createColumnRowForCursor(
				NUMBERPLATE,
				getText(R.string.keySettingsNewCarTextFieldLabelNumberPlate).toString(),
				mOtherPartyVehicleVO.numberPlate,
				getText(R.string.keySettingsNewCarTextFieldLabelNumberPlatePH).toString(),
				false,
				7));
		cursor.addRow(createColumnRowForCursor(
				MANUFACTURER,
				getText(R.string.keySettingsNewCarTextFieldLabelManufacturer).toString(),
				mOtherPartyVehicleVO.manufacturer,
				getText(R.string.keySettingsNewCarTextFieldLabelManufacturerPH).toString(),
				false,
				6));
		cursor.addRow(createColumnRowForCursor(
				MARQUE,
				getText(R.string.keySettingsNewCarTextFieldLabelMarque).toString(),
				mOtherPartyVehicleVO.model,
				getText(R.string.keySettingsNewCarTextFieldLabelMarquePH).toString(),
				false,
				6));
		cursor.addRow(createColumnRowForCursor(
				INSURANCE_COMPANY,
				getText(R.string.keyCarLabelInsuranceCompany).toString(),
				mOtherPartyVehicleVO.insuranceCompany,
				getText(R.string.keyCarLabelInsuranceCompanyPH).toString(),
				false,
				6));
		cursor.addRow(createColumnRowForCursor(
				INSURANCE_POLICY_NUMBER,
				getText(R.string.keyCarLabelInsurancePolicyNumberAccidentPartner).toString(),
				mOtherPartyVehicleVO.insurancePolicyNumber,
				getText(R.string.keyCarLabelInsurancePolicyNumberAccidentPartnerPH).toString(),
				false,
				12));


		// A new adapter is made on each call and replaces the previous one on the list view.
		mVehicleListAdapter = new OtherPartyVehicleCursorAdapter(this, this, cursor);

		DynamicAdapterListView vehicleListView = (DynamicAdapterListView) findViewById(R.id.listVehicle);
		vehicleListView.setAdapter(mVehicleListAdapter);
	}
}
