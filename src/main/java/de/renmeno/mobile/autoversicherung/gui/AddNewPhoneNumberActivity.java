/*
 * Edits one own phone number entry, a name and a number, shown as two rows in a
 * DynamicAdapterListView. The static mNumberId holds the entry's id, with -1 meaning none yet, and
 * onCreate takes it from the INTENT_NUMBER_ID extra only while it is still -1. On resume an
 * existing entry is queried and positioned before showNewNumber reads it. On pause the focused
 * field is saved through saveNumber and the cursor is closed.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import de.renmeno.mobile.autoversicherung.AavApplication;
import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.custom.adapter.ColumnNames;
import de.renmeno.mobile.autoversicherung.custom.widget.DatabasedListActivity;
import de.renmeno.mobile.autoversicherung.custom.widget.DynamicAdapterListView;
import de.renmeno.mobile.autoversicherung.dao.PhoneNumberDao;

public class AddNewPhoneNumberActivity extends DatabasedListActivity {

	protected static final String TAG = AddNewPhoneNumberActivity.class.getSimpleName();
	public static final String INTENT_NUMBER_ID = "de.renmeno.mobile.autoversicherung.INTENT_NUMBER_ID";
	/**
	 * Static, so the id persists beyond this instance; saveNumber replaces it with the id
	 * PhoneNumberDao returns.
	 */
	public static int mNumberId = -1;
	/**
	 * Row ids for the two fields; saveNumber matches the focused view's id against them to pick
	 * the column.
	 */
	private static int NAME = 0,
	PHONE_NUMBER = 1;

	PhoneNumberFocusListener mEditFocusListener;
	PhoneNumberTextWatcher mEditDialogTextWatcher;

	private Cursor mOwnNumbersCursor;
	/**
	 * True while no entry is stored. It picks the title and decides whether showNewNumber reads
	 * from mOwnNumbersCursor.
	 */
	private boolean mNewNumber = true;

	private PhoneNumberCursorAdapter mOwnPhoneNumberListAdapter;

	private void changeTitleText() {
		if (mNewNumber)
			((TextView) findViewById(R.id.txt_title)).setText(R.string.keyOwnNumbersAddNumberTitle);
		else
			((TextView) findViewById(R.id.txt_title)).setText(R.string.keyOwnNumbersAddNumberEditTitle);
	}

	/**
	 * Must run before showNewNumber, which reads the current row of this cursor without moving it.
	 */
	private void dbOperationsOnStart() {
		if(!mNewNumber){
			mOwnNumbersCursor = PhoneNumberDao.findById(mNumberId);
			mOwnNumbersCursor.moveToFirst();
		}
	}

	private void dbOperationsOnStop() {
		if (mOwnNumbersCursor != null)
			mOwnNumbersCursor.close();
		if (isFinishing())
			AavApplication.dataManager.close();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_phone_numbers_add_new);

		if(mNumberId == -1){
			Bundle extras = getIntent().getExtras();

			if(extras != null && extras.containsKey(INTENT_NUMBER_ID)){
				mNumberId = extras.getInt(INTENT_NUMBER_ID);

				mNewNumber = false;
			}else{
				mNewNumber = true;
			}
		}
		mEditFocusListener = new PhoneNumberFocusListener(this);
	}

	@Override	
	protected void onPause() {
		if(mSelectedView != null){
			mSelectedValue = mSelectedView.getText().toString();
			saveNumber(mSelectedView);
		}
		dbOperationsOnStop();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A save during an earlier pause may have set mNumberId, so the screen switches to edit
		// mode on return.
		if(mNumberId != -1){
			mNewNumber = false;
		}
		dbOperationsOnStart();
		changeTitleText();
		showNewNumber();
	}

	public void saveNumber(View v) {
		if (mSelectedValue != null) {
			// For example, a focused view with id 0 saves to column name and id 1 saves to
			// phoneNumber; other ids save nothing.
			if(mSelectedView.getId() == NAME){				
				mNumberId = PhoneNumberDao.saveNumber("name", mSelectedValue, mNumberId);

			}else if (mSelectedView.getId() == PHONE_NUMBER) {
				mNumberId = PhoneNumberDao.saveNumber("phoneNumber", mSelectedValue, mNumberId);
			}

			// Once the DAO returns an id other than -1 the entry counts as existing, and later
			// saves pass that id.
			if (mNumberId != -1)
				mNewNumber = false;
		}
	}

	public void showNewNumber() {
		MatrixCursor newNumberCursor = new MatrixCursor(ColumnNames.COLUMNS);
		String valueName = "";
		String valueNumber = "";

		if(!mNewNumber){
			valueName = mOwnNumbersCursor.getString(mOwnNumbersCursor.getColumnIndex("name"));
			valueNumber = mOwnNumbersCursor.getString(mOwnNumbersCursor.getColumnIndex("phoneNumber"));
		}

		newNumberCursor.addRow(createColumnRowForCursor(NAME, 
				getText(R.string.keyOwnNumbersAddNumberTextFieldLabelName).toString(), 
				valueName, 
				getText(R.string.keyOwnNumbersAddNumberTextFieldHintName).toString(), 
				false, 
				0));

		newNumberCursor.addRow(createColumnRowForCursor(PHONE_NUMBER, 
				getText(R.string.keyOwnNumbersAddNumberTextFieldLabelNumber).toString(), 
				valueNumber, 
				getText(R.string.keyOwnNumbersAddNumberTextFieldHintNumber).toString(),
				false, 
				1));
		mOwnPhoneNumberListAdapter = new PhoneNumberCursorAdapter(this, this, newNumberCursor);
		DynamicAdapterListView numberListView = (DynamicAdapterListView) findViewById(R.id.listNewNumber);
		numberListView.setAdapter(mOwnPhoneNumberListAdapter);
	}
}
