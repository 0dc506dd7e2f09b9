/*
 * Lists the user's own phone numbers from the phonenumbers table and lets the user add, edit or
 * delete them. Each onResume queries the table into mOwnPhoneNumbersCursor and copies the rows
 * into a MatrixCursor with the shared column layout, which feeds a
 * ManagePhoneNumbersCursorAdapter. Each onPause closes that cursor, and also closes the shared
 * data manager when the activity is finishing. Adding opens AddNewPhoneNumberActivity, and editing
 * passes mNumberId to it in a bundle. Deleting removes the row, closes the cursor and calls
 * onResume directly to query again and rebuild the list.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import de.renmeno.mobile.autoversicherung.AavApplication;
import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.custom.adapter.ColumnNames;
import de.renmeno.mobile.autoversicherung.custom.widget.DatabasedListActivity;
import de.renmeno.mobile.autoversicherung.dao.PhoneNumberDao;
import de.renmeno.mobile.autoversicherung.util.IntentUtils;

public class ManageOwnPhoneNumbersActivity extends DatabasedListActivity {

	protected static final String TAG = ManageOwnPhoneNumbersActivity.class.getSimpleName();

	/**
	 * Id for the managed edit dialog, handled in onCreateDialog and passed to dismissDialog.
	 */
	static final int DIALOG_ID_EDIT_NUMBER = 0;

	private Cursor mOwnPhoneNumbersCursor;
	private ManagePhoneNumbersCursorAdapter mOwnPhoneNumbersListAdapter;
	PhoneNumberClickListener mManageOwnPhoneNumbersClickListener;

	/**
	 * mNumberId and mNumberPersonName describe the row chosen for the edit dialog. The initial
	 * values -1 and null mean no row has been chosen yet, and this file only reads them.
	 */
	int mNumberId = -1;
	String mNumberPersonName = null;

	/**
	 * release resources
	 */
	private void dbOperationsOnStop() {
		// Runs from onPause. The cursor is closed on every pause, but the shared data manager only
		// when the activity is finishing.
		if (mOwnPhoneNumbersCursor != null) {
			mOwnPhoneNumbersCursor.close();
		}

		if (isFinishing()) {
			AavApplication.dataManager.close();
		}
	}

	/**
	 * show dialog to edit or delete own phone number
	 */
	private Dialog showDialogEditNumber() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.layout_dialog_phone_number_edit,
				(ViewGroup) findViewById(R.id.layout_dialog_phone_number_edit));
		builder.setView(layout);
		// A placeholder title is set at creation. onPrepareDialog replaces it with
		// mNumberPersonName before each display.
		builder.setTitle(" ");
		builder.setCancelable(true);
		AlertDialog alert = builder.create();
		return alert;
	}


	/**
	 * show list of own phone numbers
	 */
	private void showOwnPhoneNumbers() {
		MatrixCursor matrixCursor = new MatrixCursor(ColumnNames.COLUMNS);

		// dbOperationsOnStart already moved the cursor to the first row, so the do-while reads
		// that row before advancing. The count check keeps an empty result from being read at an
		// invalid position.
		if (mOwnPhoneNumbersCursor.getCount() > 0) {
			do {
				String name = mOwnPhoneNumbersCursor.getString(mOwnPhoneNumbersCursor.getColumnIndex("name"));
				String number = mOwnPhoneNumbersCursor.getString(mOwnPhoneNumbersCursor.getColumnIndex("phoneNumber"));

				// Null columns become empty strings, so every row carries text values.
				if (name == null)
					name = "";
				if (number == null)
					number = "";

				// Each row is not mandatory, has an empty hint and uses validation type 6. The
				// table's _id becomes the row id.
				boolean mandatory = false;
				int validationType = 6;
				String hint = "";
				matrixCursor.addRow(createColumnRowForCursor(
						mOwnPhoneNumbersCursor.getInt(mOwnPhoneNumbersCursor.getColumnIndex("_id")), 
						name, number, hint, mandatory, validationType));
			} while (mOwnPhoneNumbersCursor.moveToNext());
		}

		//add button to add new phone number including footer
		ListView listView = (ListView)findViewById(R.id.listEditOwnPhoneNumbers);
		LayoutInflater inflater = LayoutInflater.from(this);
		View footerView = inflater.inflate(R.layout.layout_row_footer_phone_numbers_add_new,null);
		// The first build finds no footer and adds the add-number footer. Later builds see a
		// footer count above zero and take the other branch.
		if (listView.getFooterViewsCount() > 0) {
			listView.removeFooterView(footerView);
		} else {
			listView.addFooterView(footerView);
		}

		//show own phone numbers in list
		mOwnPhoneNumbersListAdapter = new ManagePhoneNumbersCursorAdapter(this, this, matrixCursor);
		listView.setAdapter(mOwnPhoneNumbersListAdapter);
	}

	public void dbOperationsOnStart() {
		// Queries every row. The cursor stays open until dbOperationsOnStop or a delete closes it.
		mOwnPhoneNumbersCursor = AavApplication.dataManager.query("SELECT _id, name, phoneNumber FROM phonenumbers");
		mOwnPhoneNumbersCursor.moveToFirst();
	}

	/**
	 * on click add button
	 */
	public void onClickAddNewNumber(View v) {
		// Sets the static id on AddNewPhoneNumberActivity to -1 before opening it to add an entry.
		AddNewPhoneNumberActivity.mNumberId = -1;
		IntentUtils.openActivity(this, AddNewPhoneNumberActivity.class);
	}

	/**
	 * on delete
	 */
	public void onClickPhoneNumberDelete(View v) {
		// mNumberId must already hold the row chosen in the dialog.
		dismissDialog(DIALOG_ID_EDIT_NUMBER);
		// mNumberId names the row to delete. The old cursor is closed and onResume() is then called
		// directly to query again and rebuild the list.
		PhoneNumberDao.deleteById(mNumberId);
		mOwnPhoneNumbersCursor.close();

		//reload the list
		onResume();
	}


	/**
	 * on edit
	 */
	public void onClickPhoneNumberEdit(View v) {
		dismissDialog(DIALOG_ID_EDIT_NUMBER);
		Bundle intentBundle = new Bundle();
		// The chosen id goes in the bundle while the static field is reset to -1, so the edit
		// target travels only as this intent extra.
		intentBundle.putInt("de.renmeno.mobile.autoversicherung.INTENT_NUMBER_ID", mNumberId);
		AddNewPhoneNumberActivity.mNumberId = -1;
		IntentUtils.openActivityWithBundle(this, AddNewPhoneNumberActivity.class,
				intentBundle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_phone_numbers_manage);
		((TextView)findViewById(R.id.txt_title)).setText(R.string.keyOwnNumbersTitle);

		mManageOwnPhoneNumbersClickListener = new PhoneNumberClickListener(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		// Only the edit dialog id is recognised. Any other id returns null.
		case DIALOG_ID_EDIT_NUMBER:
			dialog = showDialogEditNumber();
			break;
		default:
			dialog = null;
			break;
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.optionmenu_phone_numbers_manage, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		  case R.id.opt_add_phone_number:
				AddNewPhoneNumberActivity.mNumberId = -1;
				IntentUtils.openActivity(this, AddNewPhoneNumberActivity.class);
			 break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		// Releases the query cursor whenever the screen leaves the foreground. onResume opens a
		// new one.
		dbOperationsOnStop();
		super.onPause();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		// Runs before each display of the managed dialog, so the title always follows the most
		// recently chosen row.
		dialog.setTitle(mNumberPersonName);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The query must come first, because showOwnPhoneNumbers reads from the cursor this call
		// opens.
		dbOperationsOnStart();
		showOwnPhoneNumbers();
	}
}
