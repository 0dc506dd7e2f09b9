/*
 * Edits one witness's personal data as a list of nine rows, each built from a row id, a label, the
 * current value and a hint. onResume reads the damage and witness flag from the intent, loads the
 * matching Opponent, sets the titles, rebuilds the list and discards any cached date dialog.
 * onPause copies the field still being edited into the Opponent and saves it. mSelectedView and
 * mSelectedValue come from DatabasedListActivity and are also handed to the birthday date dialog.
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

/**
 * Edit screen for one witness, stored as an Opponent. Flag 1 loads witness1Id and flag 2 loads
 * witness2Id.
 */
public class WitnessPersonalDataActivity extends DatabasedListActivity{
	
	protected final static String TAG = WitnessPersonalDataActivity.class.getSimpleName();
	/**
	 * Any other flag leaves mWitnessVO as initWitness found it.
	 */
	private static int FLAG_FIRST_WITNESS = 1;
	private static int FLAG_SECOND_WITNESS = 2;
		
	/**
	 * Row ids passed to createColumnRowForCursor. onPause indexes ParticipantDao.OTHER_PARTY_COLUMNS
	 * with the selected view's id.
	 */
	public static int WITNESS_FIRSTNAME = 0;
	public static int WITNESS_FAMILYNAME = 1;
	public static int WITNESS_STREET = 2;	
	public static int WITNESS_ZIPCODE = 3;
	public static int WITNESS_CITY = 4;
	public static int WITNESS_TELEFON_1 = 5;
	public static int WITNESS_TELEFON_2 = 6;
	public static int WITNESS_EMAIL = 7;
	public static int WITNESS_BIRTHDAY = 8;	

	private Damage mDamageVO;	
	private WitnessEditAdapter mWitnessPersonalDataListAdapter;
	Opponent mWitnessVO;

	
	/**
	 * Also formatted into the title and intro text, so flag 2 shows witness number 2.
	 */
	private int mFlagWitness;
	
	/**
	 * onCreateDialog builds the date picker for this id; onResume removes the cached one so that
	 * it is rebuilt with current values.
	 */
	static final int DIALOG_ID_DATE = 0;
	
	WitnessFocusChangeListener mEditFocusListener;
	WitnessTextWatcher mEditDialogTextWatcher;
	WitnessBirthdayClickListener mDateClickListener;
	
	
	@Override
	protected void onCreate( Bundle savedInstanceState)
	{
		super.onCreate( savedInstanceState);
		setContentView(R.layout.layout_participant);

		// The shared participant layout has a driver-select button that witnesses do not need.
		findViewById(R.id.button_driver_select).setVisibility(View.GONE);
		final TextView secondIntroText = (TextView) findViewById(R.id.txt_participant_introtext_2);
		secondIntroText.setText(R.string.keySharedPleaseGiveData);


		mEditFocusListener = new WitnessFocusChangeListener( this );
	 	mDateClickListener = new WitnessBirthdayClickListener( this );

	}
	
	private void initTextViews()
	{
		TextView introText = (TextView) findViewById( R.id.txt_participant_introtext_1 );
		introText.setText( String.format(getString(R.string.keyAccidentDataPerson1), mFlagWitness ) + " " +  getString(R.string.keyAccidentDataPersonAsWitness2) );
		TextView pageTitle = (TextView) findViewById(R.id.txt_title);
		String title = String.format(getString(R.string.keyAccidentWitnessX), mFlagWitness);
		pageTitle.setText(title);
	}
	
	/**
	 * Die Werte aus den TextViews in der OtherPartyVo abspeichern
	 */
	@Override
	protected void onPause()
	{
		// The focused field may not have been written back yet, so its text is put into the
		// Opponent before the save.
		if(mSelectedView != null)
		{
			mSelectedValue = mSelectedView.getText().toString();
			ParticipantDao.setOtherPartyField( mWitnessVO, ParticipantDao.OTHER_PARTY_COLUMNS[mSelectedView.getId()], mSelectedValue );
		}

		// The witness is saved on every pause, whether or not anything changed.
		ParticipantDao.saveOtherParty( mWitnessVO );
		super.onPause();
	}
	
	/**
	 * Wird ausgefuehrt, sobald die Activity aufgerufen wird oder wenn die Activty zurueckkommt, aus TextFeldern
	 * in denen Werte geaendert werden konnten
	 * 
	 * Liest die Werte aus OtherPartyVO aus und tritt sie in den entsprechenden TextViews ein.
	 * Danach wird der Dialog von dem DatePickerDialog entfernt (falls dieser noch da ist)
	 * 
	 * 
	 * @see de.renmeno.mobile.autoversicherung.custom.widget.DatabasedListActivity#onResume()
	 */
	@Override
	protected void onResume()
	{	
		super.onResume();  
		//Uebergebene Werte abfragen
		mDamageVO = IntentUtils.loadDamage(getIntent());
		// The flag must be read before initWitness and initTextViews, which both depend on it.
		mFlagWitness = IntentUtils.getOtherPartyFlag(getIntent());
		initWitness();
		initTextViews();
		
		showWitnessData();

		// removeDialog drops the managed dialog, so the next showDialog calls onCreateDialog
		// again.
		removeDialog( DIALOG_ID_DATE );

	}
	
	private void initWitness () 
	{
		if(mFlagWitness == FLAG_FIRST_WITNESS)
		{
			mWitnessVO = ParticipantDao.findOtherParty( mDamageVO.witness1Id );
		}
		else if(mFlagWitness == FLAG_SECOND_WITNESS)
		{
			mWitnessVO = ParticipantDao.findOtherParty( mDamageVO.witness2Id );
		}
	}
	
	private void showWitnessData()
	{
		MatrixCursor matrixCursor = new MatrixCursor( ColumnNames.COLUMNS );

        // The hint for each row joins the field's own hint with the shared witness suffix; the
        // label and value come from the Opponent field of the same name.
        matrixCursor.addRow( createColumnRowForCursor( WITNESS_FIRSTNAME, getText( R.string.keySharedFirstName ).toString(), mWitnessVO.firstName, getText( R.string.keySharedFirstNameHint1 ).toString() + " " + getText( R.string.keyHintAdditionalPersonAsWitness ).toString(), false, 0 ) );
        matrixCursor.addRow( createColumnRowForCursor( WITNESS_FAMILYNAME, getText( R.string.keySharedSurName ).toString(), mWitnessVO.surname, getText( R.string.keySharedLastNameHint1 ).toString() + " " + getText( R.string.keyHintAdditionalPersonAsWitness ).toString(), false, 0 ) );
        matrixCursor.addRow( createColumnRowForCursor( WITNESS_STREET, getText( R.string.keySharedStreet ).toString(), mWitnessVO.street, getText( R.string.keySharedStreetHint1 ) + " " + getText( R.string.keyHintAdditionalPersonAsWitness ).toString(), false, 6 ) );
        matrixCursor.addRow( createColumnRowForCursor( WITNESS_ZIPCODE, getText( R.string.keySharedZip ).toString(), mWitnessVO.zipCode, getText( R.string.keySharedPlzHint1 ).toString() + " " + getText( R.string.keyHintAdditionalPersonAsWitness ).toString(), false, 5 ) );
        matrixCursor.addRow( createColumnRowForCursor( WITNESS_CITY, getText( R.string.keySharedCity ).toString(), mWitnessVO.city, getText( R.string.keySharedCityHint1 ).toString() + " " + getText( R.string.keyHintAdditionalPersonAsWitness ).toString(), false, 0 ) );
        matrixCursor.addRow( createColumnRowForCursor( WITNESS_TELEFON_1, getText( R.string.keySharedPhone1 ).toString(), mWitnessVO.phone1, getText( R.string.keySharedPhone1Hint1 ).toString() + " " + getText( R.string.keyHintAdditionalPersonAsWitness ).toString(), false, 1 ) );
        matrixCursor.addRow( createColumnRowForCursor( WITNESS_TELEFON_2, getText( R.string.keySharedPhone2 ).toString(), mWitnessVO.phone2, getText( R.string.keySharedPhone2Hint1 ).toString() + " " + getText( R.string.keyHintAdditionalPersonAsWitness ).toString(), false, 1 ) );
        matrixCursor.addRow( createColumnRowForCursor( WITNESS_EMAIL, getText( R.string.keySharedEmail ).toString(), mWitnessVO.email, getText( R.string.keySharedEMailHint1).toString() + " " + getText( R.string.keyHintAdditionalPersonAsWitness ).toString(), false, 3 ) );
        matrixCursor.addRow( createColumnRowForCursor( WITNESS_BIRTHDAY, getText( R.string.keySharedBirthday ).toString(), mWitnessVO.birthday, getText( R.string.keySharedBirthdayHint1 ).toString() + " " + getText( R.string.keyHintAdditionalPersonAsWitness ).toString(), false, 4 ) );
        // A new adapter is built on every resume, so the list reflects the freshly loaded
        // Opponent.
        mWitnessPersonalDataListAdapter = new WitnessEditAdapter(this, this, matrixCursor );

        DynamicAdapterListView lv = (DynamicAdapterListView) findViewById( R.id.listParticipant );
		lv.setAdapter( mWitnessPersonalDataListAdapter );
	}
	
	@Override
    protected Dialog onCreateDialog(int id) 
	{
        Dialog dialog;

        switch(id) 
        {
		     case DIALOG_ID_DATE:
		             // The dialog takes mSelectedValue and mSelectedView as they stand when it is
		             // created.
		             dialog = DialogHelper.getInstance().createDatePickerDialog( this, mSelectedValue, mSelectedView, R.string.keySharedBirthday );
		             break;
		     default:
	        	    // Unknown ids return null, so no dialog is created.
	        	    dialog = null;
	                break;
        }
        return dialog;
    }
}
