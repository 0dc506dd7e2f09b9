/*
 * Edits the personal data of one accident partner as a list of nine labelled rows. onResume reads
 * the Damage and the partner flag (1 or 2) from the intent. It loads the matching Opponent through
 * opponent1Id or opponent2Id, sets the title texts and builds the list. onPause copies the value
 * of the field being edited into the Opponent, then saves the whole record. The birthday row uses
 * a date picker dialog that onCreateDialog builds from the shared mSelectedValue and
 * mSelectedView.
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
import de.renmeno.mobile.autoversicherung.custom.widget.DialogHelper;
import de.renmeno.mobile.autoversicherung.custom.widget.DynamicAdapterListView;
import de.renmeno.mobile.autoversicherung.dao.ParticipantDao;
import de.renmeno.mobile.autoversicherung.model.Damage;
import de.renmeno.mobile.autoversicherung.model.Opponent;
import de.renmeno.mobile.autoversicherung.util.IntentUtils;

public class OtherPartyPersonalDataActivity extends DatabasedListActivity{
	protected static final String TAG = OtherPartyPersonalDataActivity.class.getSimpleName();

	/**
	 * The row ids 0 to 8 follow list order, and showOtherPartyData passes them as each row's id.
	 */
	public static int OTHER_PARTY_FIRSTNAME = 0;
	public static int OTHER_PARTY_FAMILYNAME = 1;
	public static int OTHER_PARTY_STREET = 2;
	public static int OTHER_PARTY_ZIPCODE = 3;
	public static int OTHER_PARTY_CITY = 4;
	public static int OTHER_PARTY_TELEFON_1 = 5;
	public static int OTHER_PARTY_TELEFON_2 = 6;
	public static int OTHER_PARTY_EMAIL = 7;
	public static int OTHER_PARTY_BIRTHDAY = 8;

	/**
	 * This id names the managed birthday dialog that onCreateDialog builds and onResume removes.
	 */
	static final int DIALOG_ID_DATE = 0;
	OtherPartyTextWatcher mEditDialogTextWatcher;
	OtherPartyFocusChangeListener mEditFocusListener;
	private OtherPartyPersonalDataCursorAdapter mOtherPartyPersonalDataListAdapter;
	private Damage mDamageVO;
	private int mFlagOtherParty;

	BirthdayDateClickListener mDateClickListener;
	Opponent mOtherPartyVO;

	private void initOtherParty() {
		// A flag other than 1 or 2 leaves mOtherPartyVO as it was. showOtherPartyData and onPause
		// read its fields, so the intent must carry 1 or 2.
		if (mFlagOtherParty ==  1) {
			mOtherPartyVO = ParticipantDao.findOtherParty(mDamageVO.opponent1Id);
		}
		else if (mFlagOtherParty == 2) {
			mOtherPartyVO = ParticipantDao.findOtherParty(mDamageVO.opponent2Id);
		}
	}

	private void initTextViews() {
		TextView textView = null;
		textView = (TextView) findViewById(R.id.txt_participant_introtext_1);
		// The flag is formatted into the first string, for example 2 for the second partner. The
		// second string is then appended after a space.
		String intro = String.format(getString(R.string.keyAccidentDataPerson1), mFlagOtherParty) + " " + getString(R.string.keyAccidentDataPersonAsPartner2);
		textView.setText(intro);

		textView = (TextView) findViewById(R.id.txt_title);
		String title = String.format(getString(R.string.keyAccidentPartnerDataTitle), mFlagOtherParty);
		textView.setText(title);

	}

	private void showOtherPartyData() {

		// Rows are added in id order. Each hint joins the row's own hint and the shared partner
		// hint with a space.
		MatrixCursor cursor = new MatrixCursor(ColumnNames.COLUMNS);
		cursor.addRow(createColumnRowForCursor(
				OTHER_PARTY_FIRSTNAME,
				getText(R.string.keySharedFirstName).toString(),
				mOtherPartyVO.firstName,
				getText(R.string.keySharedFirstNameHint1).toString() + " " +	getText(R.string.keyHintAdditionalPersonAsPartner).toString(),
				false,
				0));
		cursor.addRow(createColumnRowForCursor(
				OTHER_PARTY_FAMILYNAME,
				getText(R.string.keySharedSurName).toString(),
				mOtherPartyVO.surname,
				getText(R.string.keySharedLastNameHint1).toString() +" " + getText(R.string.keyHintAdditionalPersonAsPartner).toString(),
				false,
				0));
		cursor.addRow(createColumnRowForCursor(
				OTHER_PARTY_STREET,
				getText(R.string.keySharedStreet).toString(),
				mOtherPartyVO.street,
				getText(R.string.keySharedStreetHint1) + " " +	getText(R.string.keyHintAdditionalPersonAsPartner).toString(),
				false,
				6));
		cursor.addRow(createColumnRowForCursor(
				OTHER_PARTY_ZIPCODE,
				getText(R.string.keySharedZip).toString(),
				mOtherPartyVO.zipCode,
				getText(R.string.keySharedPlzHint1).toString() + " " +	getText(R.string.keyHintAdditionalPersonAsPartner).toString(),
				false,
				5));
		cursor.addRow(createColumnRowForCursor(
				OTHER_PARTY_CITY,
				getText(R.string.keySharedCity).toString(),
				mOtherPartyVO.city,
				getText(R.string.keySharedCityHint1).toString() +" " + getText(R.string.keyHintAdditionalPersonAsPartner).toString(),
				false,
				0));
		cursor.addRow(createColumnRowForCursor(
				OTHER_PARTY_TELEFON_1,
				getText(R.string.keySharedPhone1).toString(),
				mOtherPartyVO.phone1,
				getText(R.string.keySharedPhone1Hint1).toString() +" " + getText(R.string.keyHintAdditionalPersonAsPartner).toString(),
				false,
				1));
		cursor.addRow(createColumnRowForCursor(
				OTHER_PARTY_TELEFON_2,
				getText(R.string.keySharedPhone2).toString(),
				mOtherPartyVO.phone2,
				getText(R.string.keySharedPhone2Hint1).toString() +" " + getText(R.string.keyHintAdditionalPersonAsPartner).toString(),
				false,
				1));
		cursor.addRow(createColumnRowForCursor(
				OTHER_PARTY_EMAIL,
				getText(R.string.keySharedEmail).toString(),
				mOtherPartyVO.email,
				getText(R.string.keySharedEMailHint1).toString() +" " + getText(R.string.keyHintAdditionalPersonAsPartner).toString(),
				false,
				3));
		cursor.addRow(createColumnRowForCursor(
				OTHER_PARTY_BIRTHDAY,
				getText(R.string.keySharedBirthday).toString(),
				mOtherPartyVO.birthday,
				getText(R.string.keySharedBirthdayHint1).toString() +" " + getText(R.string.keyHintAdditionalPersonAsPartner).toString(),false,
				4));

		// A new adapter is made on every call and replaces the previous one on the list view.
		mOtherPartyPersonalDataListAdapter = new OtherPartyPersonalDataCursorAdapter(this, this, cursor);

		DynamicAdapterListView participantListView = (DynamicAdapterListView) findViewById(R.id.listParticipant);
		participantListView.setAdapter(mOtherPartyPersonalDataListAdapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_participant);

		// The shared participant layout's driver-select button is hidden here.
		findViewById(R.id.button_driver_select).setVisibility(View.GONE);

		TextView textView = null;
		textView = (TextView) findViewById(R.id.txt_participant_introtext_2);
		textView.setText(R.string.keySharedPleaseGiveData);

		mEditFocusListener = new OtherPartyFocusChangeListener(this);
		mDateClickListener = new BirthdayDateClickListener(this);

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_ID_DATE:
			// The dialog captures mSelectedValue and mSelectedView when it is created. Android
			// caches managed dialogs, so onResume calls removeDialog to force a rebuild with the
			// current values.
			dialog = DialogHelper.getInstance().createDatePickerDialog(this,
					mSelectedValue, mSelectedView,
					R.string.keySharedBirthday);
			break;
		}
		return dialog;
	}

	@Override
	protected void onPause() {
		// The focused field's text may not be in the model yet, so it is copied over here. The
		// view id serves as the index into OTHER_PARTY_COLUMNS, so it must lie within that array.
		if (mSelectedView != null) {
			mSelectedValue = mSelectedView.getText().toString();
			ParticipantDao.setOtherPartyField(mOtherPartyVO,ParticipantDao.OTHER_PARTY_COLUMNS[mSelectedView.getId()],mSelectedValue);
		}

		// The record is saved on every pause, whether or not anything changed.
		ParticipantDao.saveOtherParty(mOtherPartyVO);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The Damage and flag are re-read on every resume, so the list reflects the stored data
		// after returning from another screen.
		mDamageVO = IntentUtils.loadDamage(this.getIntent());
		mFlagOtherParty = IntentUtils.getOtherPartyFlag(this.getIntent());

		initOtherParty();
		initTextViews();
		showOtherPartyData();

		// Discards the cached birthday dialog so the next showDialog calls onCreateDialog again.
		removeDialog(DIALOG_ID_DATE);
	}
}
