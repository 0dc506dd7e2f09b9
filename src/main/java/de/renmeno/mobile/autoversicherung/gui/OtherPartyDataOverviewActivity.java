/*
 * Shows the data collected about one other party of a damage as three list rows (personal data,
 * vehicle and free-text note), plus a footer checkbox that marks whether the party is injured. The
 * intent supplies the damage and a flag of 1 or 2, which picks opponent1Id or opponent2Id. Each
 * onResume reloads the damage, the flag and the party, sets the heading and intro with the party's
 * number, and rebuilds the rows in a MatrixCursor for an OtherPartyDataCursorAdapter. The checkbox
 * writes the isInjured field straight away, and onPause saves the whole party. The options menu
 * opens the same screen for the other party, titled with that party's number.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.database.MatrixCursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.custom.adapter.ColumnNames;
import de.renmeno.mobile.autoversicherung.custom.widget.DatabasedListActivity;
import de.renmeno.mobile.autoversicherung.dao.ParticipantDao;
import de.renmeno.mobile.autoversicherung.dao.TextNoteDao;
import de.renmeno.mobile.autoversicherung.dao.VehicleDao;
import de.renmeno.mobile.autoversicherung.model.Damage;
import de.renmeno.mobile.autoversicherung.model.Opponent;
import de.renmeno.mobile.autoversicherung.model.Reference;
import de.renmeno.mobile.autoversicherung.model.Vehicle;
import de.renmeno.mobile.autoversicherung.util.IntentUtils;
import de.renmeno.mobile.autoversicherung.util.Validator;

public class OtherPartyDataOverviewActivity extends DatabasedListActivity {

	protected static final String TAG = OtherPartyDataOverviewActivity.class.getSimpleName();

	OtherPartyOverviewItemClickListener mOtherPartyDataClickListener;

	Damage mDamageVO;
	/**
	 * Takes the value 1 or 2 to choose the opponent. It also picks the note id and is the number
	 * shown in the note heading.
	 */
	int mFlagOtherParty;
	private Opponent mOtherPartyVO;
	private View mFooterView;

	private OtherPartyDataCursorAdapter mOtherPartyDataListAdapter;

	/**
	 * position of each part in list
	 */
	protected static final int LIST_ENTRY_ID_PERSONAL_DATA = 0;
	/**
	 * Each id is also the row id of its entry in the MatrixCursor, and rows are added in this
	 * order in showOtherPartyDataList.
	 */
	protected static final int LIST_ENTRY_ID_VEHICLE_DATA = 1;
	protected static final int LIST_ENTRY_ID_TEXTNOTE = 2;

	private void initOtherParty() {
		// get opponent from db
		if (mFlagOtherParty == 1) {
			mOtherPartyVO = ParticipantDao.findOtherParty(mDamageVO.opponent1Id);
		} else if (mFlagOtherParty == 2) {
			mOtherPartyVO = ParticipantDao.findOtherParty(mDamageVO.opponent2Id);
		}
	}

	/**
	 * initializes header\heading text data
	 */
	private void initTextViews() {
		String textHeading = "";
		String textIntro = "";

		String otherPartyHeadingWithNumber = "";
		String otherPartyIntroWithNumber = "";

		int partyId = -1;

		// Both cases use the same format strings and differ only in the number filled in and the
		// opponent id. For example, flag 2 formats keyAccidentPartnerX with 2 and uses
		// opponent2Id. Any other flag leaves both texts empty and looks up party id -1.
		switch (mFlagOtherParty) {
		case 1:
			otherPartyHeadingWithNumber = getText(R.string.keyAccidentPartnerX).toString();
			otherPartyIntroWithNumber = getText(R.string.keyAccidentPartnerIntro).toString();
			partyId = mDamageVO.opponent1Id;
			textHeading = String.format(otherPartyHeadingWithNumber, 1);
			textIntro = String.format(otherPartyIntroWithNumber, 1);
			break;
		case 2:
			otherPartyHeadingWithNumber = getText(R.string.keyAccidentPartnerX).toString();
			otherPartyIntroWithNumber = getText(R.string.keyAccidentPartnerIntro).toString();
			partyId = mDamageVO.opponent2Id;
			textHeading = String.format(otherPartyHeadingWithNumber, 2);
			textIntro = String.format(otherPartyIntroWithNumber, 2);
			break;
		}
		// This lookup replaces the one made by initOtherParty, so mOtherPartyVO matches partyId
		// from here on.
		mOtherPartyVO = ParticipantDao.findOtherParty(partyId);		

		((TextView)findViewById(R.id.txt_title)).setText(textHeading);
		((TextView)findViewById(R.id.txt_otherparty_data_text)).setText(textIntro);
	}

	private void showOtherPartyDataList() {
		MatrixCursor matrixCursor = new MatrixCursor(ColumnNames.COLUMNS);

		String otherPartyPersonalDataHeading = getString(R.string.keyAccidentPartnersPersonalData);
		String otherPartyPersonalDataSummary = "";
		// A party the model reports as empty gets an empty summary.
		if(mOtherPartyVO.isEmpty()){
			//show nothing
		} else {
			//prepare and show full summary
			if(mOtherPartyVO.surname.length()>0){
				otherPartyPersonalDataSummary = otherPartyPersonalDataSummary
				+ mOtherPartyVO.surname;
			}
			if(mOtherPartyVO.firstName.length()>0){

				otherPartyPersonalDataSummary = otherPartyPersonalDataSummary
						+ ", " + mOtherPartyVO.firstName;
			}
			if(mOtherPartyVO.street.length()>0){
				otherPartyPersonalDataSummary = otherPartyPersonalDataSummary
						+ ", " + mOtherPartyVO.street;
			}
			if(mOtherPartyVO.city.length()>0){
				otherPartyPersonalDataSummary = otherPartyPersonalDataSummary
						+ ", " + mOtherPartyVO.city;
			}
		}
		boolean mandatory = false;
		// The summary fills both the text and the hint column of the row, and the row is not
		// mandatory.
		matrixCursor.addRow(createColumnRowForCursor(LIST_ENTRY_ID_PERSONAL_DATA, 
				otherPartyPersonalDataHeading, otherPartyPersonalDataSummary, 
				otherPartyPersonalDataSummary, mandatory, 0));

		String otherPartyVehicleDataHeading = getString(R.string.keyAccidentPartnersVehicleData);
		String otherPartyVehicleDataText = "";
		//load vehicle from database
		Vehicle vehicle = VehicleDao.loadVehicle(mOtherPartyVO.vehicleId);
		//only show if vehicle data is complete
		if(!vehicle.validate(false)){
			otherPartyVehicleDataText = vehicle.manufacturer 
					+ " " + vehicle.model 
					+ ", " + vehicle.numberPlate;
		}
		matrixCursor.addRow(createColumnRowForCursor(LIST_ENTRY_ID_VEHICLE_DATA, 
				otherPartyVehicleDataHeading, otherPartyVehicleDataText, otherPartyVehicleDataText, mandatory, 0));

		// The note heading format receives the flag itself, so it shows 1 or 2.
		String otherPartyTextNoteDataHeadingWithNumber = String.format(getString(R.string.keyAccidentPartnersTextNoteData), mFlagOtherParty);
		String otherPartyTextNoteDataText = "";
		//load other party from database and view text note data
		Reference otherPartyTextNote = new Reference();
		// Party 1 notes are keyed by textNoteFirstOtherId and party 2 notes by textNoteSecondOtherId. These match
		// menu ids 1 and 2 in LimitedTextInputFieldActivity, so both must change together. Any
		// other flag keeps an empty new Reference.
		if (mFlagOtherParty == 1) {
			otherPartyTextNote = TextNoteDao.loadTextNote(mDamageVO.textNoteFirstOtherId);
		} else if (mFlagOtherParty == 2) {
			otherPartyTextNote = TextNoteDao.loadTextNote(mDamageVO.textNoteSecondOtherId);
		}
		//only show if text note data is filled in
		if(!Validator.isEmpty(otherPartyTextNote.referenceValue)){
			otherPartyTextNoteDataText = otherPartyTextNote.referenceValue;
		}
		matrixCursor.addRow(createColumnRowForCursor(LIST_ENTRY_ID_TEXTNOTE, 
				otherPartyTextNoteDataHeadingWithNumber, otherPartyTextNoteDataText, otherPartyTextNoteDataText, mandatory, 0));



		// The footer was added once in onCreate.
		ListView listView = (ListView)findViewById(R.id.listOtherPartyData);

		// The checkbox shows injured. onClickIsInjured updates that field together with the
		// isInjured column.
		CheckBox isInjured = (CheckBox)mFooterView.findViewById(R.id.cbx_is_injured);
		// The list is rebuilt on every resume, which resets the checkbox to the stored injured
		// value.
		isInjured.setChecked(mOtherPartyVO.injured);

		//show other party data in list
		mOtherPartyDataListAdapter = new OtherPartyDataCursorAdapter(this, this, matrixCursor);
		listView.setAdapter(mOtherPartyDataListAdapter);
	}

	/**
	 * is injured checkbox callback
	 */
	public void onClickIsInjured(View v) {
		CheckBox isInjured = (CheckBox)v;
		mOtherPartyVO.injured = isInjured.isChecked();
		// The checked state is stored as the string form of IntentUtils.booleanToInt and written
		// to the isInjured field immediately instead of waiting for onPause.
		mSelectedValue = String.valueOf(IntentUtils.booleanToInt(isInjured.isChecked()));
		ParticipantDao.setOtherPartyField(mOtherPartyVO, "isInjured", mSelectedValue);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_damage_otherparty_data_overview);

		mOtherPartyDataClickListener = new OtherPartyOverviewItemClickListener(this);
		//add footer to list
		mFooterView = LayoutInflater.from(this).inflate(R.layout.layout_row_footer_otherparty, null);
		((ListView)findViewById(R.id.listOtherPartyData)).addFooterView(mFooterView);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.optionmenu_otherparty_data_overview, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.opt_damage_otherparty_data:
			// Opens this same activity for the opposite party with the same damage id: flag 2
			// leads to party 1 and flag 1 to party 2. Any other flag does nothing.
			if (mFlagOtherParty == 2) {
				IntentUtils.openActivityWithDamageAndParty(this, OtherPartyDataOverviewActivity.class, mDamageVO.damageId, 1);
			} else if (mFlagOtherParty == 1) {
				IntentUtils.openActivityWithDamageAndParty(this, OtherPartyDataOverviewActivity.class, mDamageVO.damageId, 2);
			}

			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		// Saves the whole party on every pause, including the injured value the checkbox already
		// wrote.
		ParticipantDao.saveOtherParty(mOtherPartyVO);
		super.onPause();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		String menuTitle = "";
		// Titles the switch item with the other party's number, mirroring onOptionsItemSelected.
		// On party 1 the title is keyAccidentPartnerX formatted with 2.
		if (mFlagOtherParty == 2) {
			menuTitle = getString(R.string.keyAccidentPartnerX);
			menuTitle  = String.format(menuTitle, 1);
			MenuItem item = menu.findItem(R.id.opt_damage_otherparty_data);
			item.setTitle(menuTitle);
		}
		if (mFlagOtherParty == 1) {
			menuTitle = getString(R.string.keyAccidentPartnerX);
			menuTitle  = String.format(menuTitle, 2);
			MenuItem item = menu.findItem(R.id.opt_damage_otherparty_data);
			item.setTitle(menuTitle);
		}
		return super.onPrepareOptionsMenu(menu);
	}


	@Override
	protected void onResume() {
		super.onResume();
		// The damage and the flag are read from the intent on every resume, and initOtherParty and
		// initTextViews need both before the list is built from mOtherPartyVO.
		mDamageVO = IntentUtils.loadDamage(getIntent());
		mFlagOtherParty = IntentUtils.getOtherPartyFlag(getIntent());
		initOtherParty();
		initTextViews();
		showOtherPartyDataList();
	}

}
