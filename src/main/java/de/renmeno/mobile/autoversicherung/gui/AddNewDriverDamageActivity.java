/*
 * Shows a driver's details as an editable list and saves them to the damage record, to the app
 * settings, or to both. onResume reads the DRIVER_TYPE_FLAG extra to pick the driver source and
 * mode. showDriverData then turns the driver into MatrixCursor rows for DriverDamageCursorAdapter.
 * The focused edit field is copied into the static mDriverVO through ParticipantDao.setDriverField
 * in onPause, onKeyDown and onClickDriverSelect. The back key saves, finishes or asks through
 * showSaveRequester, and the static mPauseViaBackButton decides whether a resume reloads the
 * driver or keeps the in-memory edits.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import de.renmeno.mobile.autoversicherung.AavApplication;
import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.custom.adapter.ColumnNames;
import de.renmeno.mobile.autoversicherung.custom.widget.DatabasedListActivity;
import de.renmeno.mobile.autoversicherung.custom.widget.DialogHelper;
import de.renmeno.mobile.autoversicherung.custom.widget.DynamicAdapterListView;
import de.renmeno.mobile.autoversicherung.dao.DamageDao;
import de.renmeno.mobile.autoversicherung.dao.ParticipantDao;
import de.renmeno.mobile.autoversicherung.dao.SettingsDao;
import de.renmeno.mobile.autoversicherung.model.Damage;
import de.renmeno.mobile.autoversicherung.model.Driver;
import de.renmeno.mobile.autoversicherung.util.IntentUtils;

public class AddNewDriverDamageActivity extends DatabasedListActivity{

	/**
	 * Id handled by onCreateDialog for the date picker, which is built from the current
	 * mSelectedValue and mSelectedView.
	 */
	static final int DIALOG_ID_DATE = 0;
	/**
	 * Intent extra key read in onResume. DRIVER_TYPE_NORMAL_SETTINGS edits the settings driver,
	 * and DRIVER_TYPE_DAMAGE_SETTINGS edits the damage's settings driver in clone mode. Any other
	 * non-null value, such as DRIVER_TYPE_VEHICLE, edits the damage's driver, and a missing value
	 * loads the driver by id.
	 */
	public static final String DRIVER_TYPE_FLAG = "de.renmeno.mobile.autoversicherung.DRIVER_TYPE_FLAG";
	public static final String DRIVER_TYPE_NORMAL_SETTINGS = "de.renmeno.mobile.autoversicherung.DRIVER_TYPE_NORMAL_SETTINGS";
	public static final String DRIVER_TYPE_DAMAGE_SETTINGS = "de.renmeno.mobile.autoversicherung.DRIVER_TYPE_DAMAGE_SETTINGS";
	public static final String DRIVER_TYPE_VEHICLE = "de.renmeno.mobile.autoversicherung.DRIVER_TYPE_VEHICLE";

	protected static final String TAG = AddNewDriverDamageActivity.class.getSimpleName();
	/**
	 * Static and true by default, so the first onResume loads the driver. onPause sets it from
	 * mBackButtonPressed or isFinishing. After any other pause, onResume keeps the driver already
	 * held in mDriverVO.
	 */
	private static boolean mPauseViaBackButton = true;
	/**
	 * Set by the back key, cleared on each resume, and read by onPause to fill
	 * mPauseViaBackButton.
	 */
	private boolean mBackButtonPressed;
	/**
	 * Set to true only by the DRIVER_TYPE_DAMAGE_SETTINGS branch of onResume. It makes
	 * onClickDriverSelect save the damage and copy changes into the settings driver.
	 */
	private boolean mIsClone;
	
	private DriverDamageCursorAdapter mDriverListAdapter;
	/**
	 * True in both settings modes. It makes showDriverData use showUserData's rows and makes the
	 * back key save directly instead of asking.
	 */
	private boolean mDriverTypeFlag;

	private Damage mDamageVO;
	/**
	 * Package-visible static driver being edited. Being static, it outlives the instance, which
	 * lets a resume without reload keep the edits.
	 */
	static Driver mDriverVO;
	/**
	 * Driver stored for mDamageVO.driverId, loaded in onKeyDown and compared with mDriverVO before
	 * finishing or saving.
	 */
	private Driver mOldDriverVO;
	/**
	 * Static reference to the dialog last shown by showSaveRequester.
	 */
	static AlertDialog mAlertDialog;

	DriverDamageDateClickListener mDateClickListener;
	DriverDamageFocusListener mEditFocusListener;
	DriverDamageTextWatcher mEditDialogTextWatcher;
	
	//mapping for the complete participants list
	public static int 
	DAMAGE_DRIVER_FIRSTNAME = 0,
	DAMAGE_DRIVER_FAMILYNAME = 1,
	DAMAGE_DRIVER_STREET = 2,
	DAMAGE_DRIVER_ZIPCODE = 3,
	DAMAGE_DRIVER_CITY = 4,
	DAMAGE_DRIVER_MEMBER = 5, 
	DAMAGE_DRIVER_TELEFON_1 = 6,
	DAMAGE_DRIVER_TELEFON_2 = 7,
	DAMAGE_DRIVER_EMAIL = 8,
	DAMAGE_DRIVER_DRIVERLICENSE = 9,
	DAMAGE_DRIVER_ISSUEOFFICE = 10,
	DAMAGE_DRIVER_VALIDFROMDATE = 11;
	
	
	/**
	 * Closes the shared AavApplication.dataManager only when the activity is finishing, so a pause
	 * that is not a finish leaves it open for the next resume.
	 */
	private void dbOperationsOnStop() {
		if (isFinishing())
			AavApplication.dataManager.close();
	}
	
	//inserts and fills in the users data into/in the fields
	private void showDriverData() {
		// Built empty here and replaced by showUserData's cursor in the settings modes.
		MatrixCursor participantCursor = new MatrixCursor(ColumnNames.COLUMNS);

		// Each row passes a DAMAGE_DRIVER_* id, a label, the current value from mDriverVO, a hint
		// and two further settings. In the driver list most hints get the additional-person text
		// appended.
		if(mDriverTypeFlag){
			participantCursor = showUserData();
		}
		else{
			// driver
			participantCursor.addRow(createColumnRowForCursor(
					DAMAGE_DRIVER_FIRSTNAME,
					getText(R.string.keySharedFirstName).toString(), 
					mDriverVO.firstName,
					getText(R.string.keySharedFirstNameHint1)
					.toString()+" "+getText(R.string.keyHintAdditionalPersonAsDriver).toString(),
					true,				
					0));
			participantCursor.addRow(createColumnRowForCursor(
					DAMAGE_DRIVER_FAMILYNAME,
					getText(R.string.keySharedSurName).toString(), 
					mDriverVO.surname,
					getText(R.string.keySharedLastNameHint1)
					.toString()+" "+getText(R.string.keyHintAdditionalPersonAsDriver).toString(),
					true,
					0));
			participantCursor.addRow(createColumnRowForCursor(
					DAMAGE_DRIVER_STREET,
					getText(R.string.keySharedStreet).toString(), 
					mDriverVO.street,
					getText(R.string.keyDriverAndCarDriverAddressHint).toString(), 
					false,
					6));		
			participantCursor.addRow(createColumnRowForCursor(
					DAMAGE_DRIVER_ZIPCODE,
					getText(R.string.keySharedZip).toString(), 
					mDriverVO.zipCode,
					getText(R.string.keySharedPlzHint1)
					.toString()+" "+getText(R.string.keyHintAdditionalPersonAsDriver).toString(), 
					false,
					5));
			participantCursor.addRow(createColumnRowForCursor(
					DAMAGE_DRIVER_CITY,
					getText(R.string.keySharedCity).toString(), 
					mDriverVO.city,
					getText(R.string.keySharedCityHint1)
					.toString()+" "+getText(R.string.keyHintAdditionalPersonAsDriver).toString(), 
					false,					
					0));						
			participantCursor.addRow(createColumnRowForCursor(
					DAMAGE_DRIVER_MEMBER, 
					getText(R.string.keySharedMembershipNumber).toString(), 
					mDriverVO.membershipNumber,
					getText(R.string.keyDriverAndCarDriverMemberHint).toString(), 
					false,
					2));		
			participantCursor.addRow(createColumnRowForCursor(
					DAMAGE_DRIVER_TELEFON_1,
					getText(R.string.keySharedPhone1).toString(), 
					mDriverVO.phone1,
					getText(R.string.keySharedPhone1Hint1)
					.toString()+" "+getText(R.string.keyHintAdditionalPersonAsDriver).toString(), 
					false,
					1));
			participantCursor.addRow(createColumnRowForCursor(
					DAMAGE_DRIVER_TELEFON_2,
					getText(R.string.keySharedPhone2).toString(), 
					mDriverVO.phone2,
					getText(R.string.keySharedPhone2Hint1)
					.toString()+" "+getText(R.string.keyHintAdditionalPersonAsDriver).toString(), 
					false,
					1));				
			participantCursor.addRow(createColumnRowForCursor(
					DAMAGE_DRIVER_EMAIL, 
					getText(R.string.keySharedEmail).toString(), 
					mDriverVO.email,
					getText(R.string.keySharedEMailHint1)
					.toString()+" "+getText(R.string.keyHintAdditionalPersonAsDriver).toString(), 
					false,
					3));						
			participantCursor.addRow(createColumnRowForCursor(
					DAMAGE_DRIVER_DRIVERLICENSE, 
					getText(R.string.keySharedDriverLicense).toString(), 
					mDriverVO.driversLicenseClass,
					getText(R.string.keyDriverAndCarDriverDriverLicenseHint).toString(), 
					false,
					8));
			participantCursor.addRow(createColumnRowForCursor(
					DAMAGE_DRIVER_ISSUEOFFICE, 
					getText(R.string.keySharedIssueOffice).toString(), 
					mDriverVO.issueOffice,
					getText(R.string.keySettingsIssueOfficePH).toString(), 
					false,
					6));
			participantCursor.addRow(createColumnRowForCursor(
					DAMAGE_DRIVER_VALIDFROMDATE, 
					getText(R.string.keySharedValidFrom).toString(), 
					mDriverVO.validFromDate,
					getText(R.string.keySettingsValidFromPH).toString(), 
					false,
					4));
		}
		// A new adapter is built on every call, so each resume redraws the list from mDriverVO as
		// it is now.
		mDriverListAdapter = new DriverDamageCursorAdapter(this, this, participantCursor);
		DynamicAdapterListView driverListView = (DynamicAdapterListView) findViewById(R.id.listParticipant);
		driverListView.setAdapter(mDriverListAdapter);
	}

	//insert the own data (from the settings) into the fields
	private MatrixCursor showUserData() {
		// Builds the same twelve rows as the driver branch of showDriverData, but uses the
		// settings placeholders as hints. The boolean is true here for first name, surname, zip,
		// city and phone 1, whereas the driver list sets it only for the two names.
		MatrixCursor participantCursor = new MatrixCursor(ColumnNames.COLUMNS);

		participantCursor.addRow(createColumnRowForCursor(
				DAMAGE_DRIVER_FIRSTNAME,
				getText(R.string.keySharedFirstName).toString(), 
				mDriverVO.firstName,				
				getText(R.string.keySettingsFirstNamePH).toString(), 
				true,								
				0));								
		participantCursor.addRow(createColumnRowForCursor(
				DAMAGE_DRIVER_FAMILYNAME,
				getText(R.string.keySharedSurName).toString(), 
				mDriverVO.surname,				
				getText(R.string.keySettingsSurNamePH).toString(), 
				true,
				0));		
		participantCursor.addRow(createColumnRowForCursor(
				DAMAGE_DRIVER_STREET,
				getText(R.string.keySharedStreet).toString(), 
				mDriverVO.street,
				getText(R.string.keySettingsStreetPH).toString(), 
				false,
				6));		
		participantCursor.addRow(createColumnRowForCursor(
				DAMAGE_DRIVER_ZIPCODE,
				getText(R.string.keySharedZip).toString(), 
				mDriverVO.zipCode,				
				getText(R.string.keySettingsZipPH).toString(), 
				true,
				5));		
		participantCursor.addRow(createColumnRowForCursor(
				DAMAGE_DRIVER_CITY,	
				getText(R.string.keySharedCity).toString(),	
				mDriverVO.city,	
				getText(R.string.keySettingsCityPH).toString(), 
				true,				
				0));				
		participantCursor.addRow(createColumnRowForCursor(
				DAMAGE_DRIVER_MEMBER, 
				getText(R.string.keySharedMembershipNumber).toString(), 
				mDriverVO.membershipNumber,				
				getText(R.string.keySettingsAdacNrPH).toString(), 
				false,							
				2));				
		participantCursor.addRow(createColumnRowForCursor(
				DAMAGE_DRIVER_TELEFON_1,
				getText(R.string.keySharedPhone1).toString(), 
				mDriverVO.phone1,
				getText(R.string.keySettingsTelefonPH).toString(), 
				true,							
				1));
		participantCursor.addRow(createColumnRowForCursor(
				DAMAGE_DRIVER_TELEFON_2,
				getText(R.string.keySharedPhone2).toString(), 
				mDriverVO.phone2,				
				getText(R.string.keySettingsTelefon2PH).toString(), 
				false,
				1));		
		participantCursor.addRow(createColumnRowForCursor(
				DAMAGE_DRIVER_EMAIL,
				getText(R.string.keySharedEmail).toString(), 
				mDriverVO.email,							
				getText(R.string.keySettingsEmailPH).toString(), 
				false,		
				3));
		participantCursor.addRow(createColumnRowForCursor(
				DAMAGE_DRIVER_DRIVERLICENSE, 
				getText(R.string.keySharedDriverLicense).toString(), 
				mDriverVO.driversLicenseClass,
				getText(R.string.keySettingsLicensePH).toString(),
				false,
				8));
		participantCursor.addRow(createColumnRowForCursor(
				DAMAGE_DRIVER_ISSUEOFFICE, 
				getText(R.string.keySharedIssueOffice).toString(), 
				mDriverVO.issueOffice,
				getText(R.string.keySettingsIssueOfficePH).toString(), 
				false,									
				6));
		participantCursor.addRow(createColumnRowForCursor(
				DAMAGE_DRIVER_VALIDFROMDATE, 
				getText(R.string.keySharedValidFrom).toString(), 
				mDriverVO.validFromDate,
				getText(R.string.keySettingsValidFromPH).toString(), 
				false,
				4));
		return participantCursor;
	}

	/**
	 * Enables the select button only while mDriverVO.hasFullName() holds. It is called on each
	 * resume after the driver has been chosen.
	 */
	protected void changeSelectButtonEnabled() {
		findViewById(R.id.button_driver_select).setEnabled(mDriverVO.hasFullName());
	}

	public void onClickDriverSelect(View v){

		// Copies the focused field's text into mDriverVO first, so the last typed value is part of
		// what gets saved. The view id is used as an index into DRIVER_COLUMNS.
		if(mSelectedView != null){
			mSelectedValue = mSelectedView.getText().toString();
			ParticipantDao.setDriverField(mDriverVO, ParticipantDao.DRIVER_COLUMNS[mSelectedView.getId()], mSelectedValue);
		}
		mDriverVO.manuallyAccepted = true;
		
		// In the settings modes onResume hides the select button, and onKeyDown assigns
		// mOldDriverVO before calling this method with null. The equalsDetailed check below relies
		// on that assignment.
		if(mDriverTypeFlag){
			if(mIsClone){
				// In clone mode the damage is saved first, with settingsValid set from the driver's
				// required fields, and then the driver is inserted.
				mDamageVO.settingsValid = mDriverVO.hasRequiredFields(); 
				DamageDao.save(mDamageVO);

				ParticipantDao.insertDriver(mDriverVO);

				// Only when the edited driver differs from the one stored for the damage are its
				// twelve fields copied onto the driver from SettingsDao, which is then inserted as
				// well.
				if(!mOldDriverVO.equalsDetailed(mDriverVO)){
					Driver settingsDriverVO = SettingsDao.getDriver();
					settingsDriverVO.firstName = mDriverVO.firstName;
					settingsDriverVO.surname = mDriverVO.surname;
					settingsDriverVO.street = mDriverVO.street;
					settingsDriverVO.city = mDriverVO.city;
					settingsDriverVO.phone1 = mDriverVO.phone1;
					settingsDriverVO.zipCode = mDriverVO.zipCode;
					settingsDriverVO.phone2 = mDriverVO.phone2;
					settingsDriverVO.email = mDriverVO.email;
					settingsDriverVO.membershipNumber = mDriverVO.membershipNumber;
					settingsDriverVO.issueOffice = mDriverVO.issueOffice;
					settingsDriverVO.validFromDate = mDriverVO.validFromDate;
					settingsDriverVO.driversLicenseClass = mDriverVO.driversLicenseClass;

					ParticipantDao.insertDriver(settingsDriverVO);
				}
			}else{
				ParticipantDao.insertDriver(mDriverVO);
			}			
		}else{
			// Damage mode stores the driver against mDamageVO.
			ParticipantDao.saveDriverFor(mDamageVO, mDriverVO);
		}
		// Every path finishes, so onPause sees isFinishing and sets mPauseViaBackButton, and the
		// next start reloads.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_participant);
		final TextView title = (TextView) findViewById(R.id.txt_title);
		title.setText(R.string.keyDriverAndCarDriverTitle);

		// Created once per instance, each given this activity.
		mEditFocusListener = new DriverDamageFocusListener(this);
		mDateClickListener = new DriverDamageDateClickListener(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog result = null;
		// Any id other than DIALOG_ID_DATE yields null.
		switch (id) {
		case DIALOG_ID_DATE: {
			result = DialogHelper.getInstance().createDatePickerDialog(this, mSelectedValue, mSelectedView, R.string.keySharedValidFrom);
		} break;
		}
		return result;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// The back key is consumed by returning true, so the default handling does not end the
		// activity before the save logic below runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mBackButtonPressed = true;
			//save edit field temporary
			if(mSelectedView != null){
				mSelectedValue = mSelectedView.getText().toString();
				ParticipantDao.setDriverField(mDriverVO, ParticipantDao.DRIVER_COLUMNS[mSelectedView.getId()], mSelectedValue);
			}

			// Reloaded on each back press, so the comparison uses what is stored for the damage's
			// driverId rather than earlier edits.
			mOldDriverVO = ParticipantDao.findDriver(mDamageVO.driverId);
			// The damage-mode condition below is true exactly when sameDriver holds, because its
			// second clause is then true as well. For example, an unchanged driver finishes at
			// once, while any difference brings up the save question.
			if(!mDriverTypeFlag){
				//if there was already a driver and he is the same driver on DB
				if(mOldDriverVO.sameDriver(mDriverVO) && (mOldDriverVO.sameDriver(mDriverVO) || !mDriverVO.isEmpty())){
					//do nothing and leave
					finish();
				}else{
					//otherwise ask whether the driver should be saved
					showSaveRequester();
				}
			}else{
				// Settings modes save without asking, and onClickDriverSelect also finishes the
				// activity.
				onClickDriverSelect(null);
			}
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onPause() {
		// Commits the focused field into mDriverVO, so the edit survives a pause after which
		// onResume does not reload.
		if(mSelectedView != null){
			mSelectedValue = mSelectedView.getText().toString();
			ParticipantDao.setDriverField(mDriverVO, ParticipantDao.DRIVER_COLUMNS[mSelectedView.getId()], mSelectedValue);
		}

		dbOperationsOnStop();
		// This records whether this pause came from the back key or a finish, which tells the next
		// onResume whether to reload.
		mPauseViaBackButton = mBackButtonPressed || isFinishing();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mBackButtonPressed = false;
		String driverTypeFlag = getIntent().getStringExtra(DRIVER_TYPE_FLAG);
		// -1 means no driver id was passed. In that case manuallyAccepted is cleared below.
		int driverId = getIntent().getIntExtra("de.renmeno.mobile.autoversicherung.INTENT_DRIVER_ID", -1);		
		// The damage is reloaded from the intent on every resume, even when the driver is not.
		mDamageVO = IntentUtils.loadDamage(getIntent());
		// Reset on each resume, and set again only in the DRIVER_TYPE_DAMAGE_SETTINGS branch.
		mIsClone = false;
		// the driver is only (re)loaded if the last pause was caused by the back key
		if(mPauseViaBackButton){
			// With no flag the driver is only looked up by id, and mDriverTypeFlag keeps its
			// earlier value, which is false for a new instance.
			if(driverTypeFlag == null){
				mDriverVO = ParticipantDao.findDriver(driverId);
			}
			else{
				// For example, DRIVER_TYPE_DAMAGE_SETTINGS gives false here, falls to the else
				// branch, and sets the flag to true there.
				mDriverTypeFlag = (driverTypeFlag != null && driverTypeFlag.equals(DRIVER_TYPE_NORMAL_SETTINGS)) ? true : false;

				if(mDriverTypeFlag){
					mDriverVO = SettingsDao.getDriver();
					TextView introText = (TextView)findViewById(R.id.txt_participant_introtext_1);
					introText.setText(R.string.keyProtocolSettingIntro);
					introText = (TextView)findViewById(R.id.txt_participant_introtext_2);
					introText.setText(R.string.keySettingsHeaderSection1);
					findViewById(R.id.button_driver_select).setVisibility(View.GONE);

					TextView title = (TextView)findViewById(R.id.txt_title);
					title.setText(R.string.keyProtocolSettingTitle);

				}else{
					if(driverTypeFlag.equals(DRIVER_TYPE_DAMAGE_SETTINGS)){
						mDriverVO = mDamageVO.getSettingsDriver();
						TextView introText = (TextView)findViewById(R.id.txt_participant_introtext_1);
						introText.setText(R.string.keyProtocolSettingIntro);
						introText = (TextView)findViewById(R.id.txt_participant_introtext_2);
						introText.setText(R.string.keySettingsHeaderSection1);
						findViewById(R.id.button_driver_select).setVisibility(View.GONE);

						TextView title = (TextView)findViewById(R.id.txt_title);
						title.setText(R.string.keyProtocolSettingTitle);

						mDriverTypeFlag = true;
						mIsClone = true;
					}else{
						mDriverVO = mDamageVO.getDriver();
						TextView introText = (TextView)findViewById(R.id.txt_participant_introtext_1);
						introText.setText(R.string.keyDriverAndCarDriverIntro);
						introText = (TextView)findViewById(R.id.txt_participant_introtext_2);
						introText.setText(R.string.keyDriverAndCarDriverIntroSub);
						findViewById(R.id.button_driver_select).setVisibility(View.VISIBLE);
					}
				}
			}
			// For example, when opened without INTENT_DRIVER_ID, the loaded driver starts as not
			// manually accepted until onClickDriverSelect sets it.
			if(driverId == -1){
				mDriverVO.manuallyAccepted = false;
			}
		}
		
		// Runs after every resume, reloaded or not, so the button state and list match mDriverVO.
		changeSelectButtonEnabled();
		showDriverData();
		// Drops the cached date dialog so the next request rebuilds it with the current selection.
		removeDialog(DIALOG_ID_DATE);
	}

	/**
	 * Shown by the back key in damage mode when the edited driver differs. No and Yes go to
	 * CancelSaveListener and ConfirmSaveListener, which both receive this activity.
	 */
	public void showSaveRequester(){		    
		AlertDialog.Builder builder = new AlertDialog.Builder(AddNewDriverDamageActivity.this);
		builder.setTitle(R.string.keyTextDriverSaveTitle);
		builder.setMessage(R.string.keyTextDriverSaveHeader);
		builder.setNegativeButton(R.string.keyNo, new CancelSaveListener(this));
		builder.setPositiveButton(R.string.keyYes, new ConfirmSaveListener(this));
		mAlertDialog = builder.show();	
	}
}
