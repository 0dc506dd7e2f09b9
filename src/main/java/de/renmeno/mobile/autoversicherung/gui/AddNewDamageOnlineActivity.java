/*
 * Shows the damage report's seven sections as a list and lets the user call, open the protocol,
 * record a voice note or send the report. Each onResume reloads the damage from the launching
 * intent and rebuilds the list, adding missing-field hints for the place and driver/vehicle
 * entries. It also enables the send button only for a complete damage and may show a one-time
 * e-mail notice. Every handler reads mDamageVO, so they all depend on onResume having loaded it.
 * The back key deletes the damage record when nothing was entered, then lets normal back handling
 * continue.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.custom.adapter.ColumnNames;
import de.renmeno.mobile.autoversicherung.custom.widget.DatabasedListActivity;
import de.renmeno.mobile.autoversicherung.dao.AccidentSketchItemDao;
import de.renmeno.mobile.autoversicherung.dao.DamageDao;
import de.renmeno.mobile.autoversicherung.dao.ImageDao;
import de.renmeno.mobile.autoversicherung.dao.SettingsDao;
import de.renmeno.mobile.autoversicherung.dao.TextNoteDao;
import de.renmeno.mobile.autoversicherung.model.Damage;
import de.renmeno.mobile.autoversicherung.util.IntentUtils;
import de.renmeno.mobile.autoversicherung.util.Validator;

public class AddNewDamageOnlineActivity extends DatabasedListActivity {

	/**
	 * Row ids equal positions in mMenuTitles, because initializeMenuList uses the loop index as
	 * id; reordering the array changes which entry each constant names.
	 */
	protected static final int LIST_ENTRY_ID_PLACE = 0;
	protected static final int LIST_ENTRY_ID_DRIVER_AND_VEHICLE = 1;
	protected static final int LIST_ENTRY_ID_OPPONENT = 2;
	protected static final int LIST_ENTRY_ID_TEXT = 3;
	protected static final int LIST_ENTRY_ID_WITNESS = 4;
	protected static final int LIST_ENTRY_ID_SKETCH = 5;
	protected static final int LIST_ENTRY_ID_PHOTOS = 6;
	protected static final String TAG = AddNewDamageOnlineActivity.class.getSimpleName();
	/**
	 * Replaced on every onResume and null before the first one.
	 */
	protected Damage mDamageVO;
	protected NewDamageMenuClickListener mNewDamageMenuListClickListener;
	private NewDamageAdapter mNewDamageMenuListAdapter;

	private final int mMenuTitles[] = {
			R.string.keyAnnounceDamageOnlineAccidentPlace,
			R.string.keyAnnounceDamageOnlineAccidentDriver,
			R.string.keyAnnounceDamageOnlineAccidentOpponent,
			R.string.keyAnnounceDamageOnlineAccidentText,
			R.string.keyAnnounceDamageOnlineAccidentWitness,
			R.string.keyAnnounceDamageOnlineAccidentScenary,
			R.string.keyAnnounceDamageOnlineAccidentPictures,
	};

	/**
	 * Check if email account exists and there was no Infodialog shown.
	 * Sets the infoAlertShown setting.
	 */
	private void checkForEmailAccount() {
		// The flag is global, not per damage, so the notice appears once across all damages.
		if (!SettingsDao.isSettingEnabled("infoAlertShown"))
		{
			int message;
			int title;
			boolean hasEmailClient = IntentUtils.hasEmailClient(this);
			if(hasEmailClient)
			{
				message = R.string.keyAnnounceDamageOnlineEmailInformationMessage;
				title = R.string.keyAnnounceDamageOnlineEmailInformationTitle;
			}
			else
			{
				message = R.string.keyAnnounceDamageLabelNoEMailAccount;
				title = R.string.keyAnnounceDamageTitleNoEMailAccount;
			}
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(message);
			builder.setTitle(title);
			builder.setNeutralButton(R.string.keyOk, new IgnoreDialogListener(this, hasEmailClient));
			builder.create().show();
			
			// Set as soon as the dialog is shown, not when OK is pressed, so it never reappears
			// even if the screen is left with the dialog open.
			SettingsDao.enableSetting("infoAlertShown");
		}
	}
	
	/**
	 * Empty when the entry is complete, otherwise the shared missing-fields hint shown as the
	 * row's subtitle.
	 */
	final String getMandatoryText(boolean entryComplete) {
		return entryComplete ? "" : getString(R.string.keySharedHintMissingMandatoryFields);
	}

	private void initializeMenuList() {
		MatrixCursor cursor = new MatrixCursor(ColumnNames.COLUMNS);

		// Only the place and driver entries get a hint and the mandatory flag; the other five rows
		// keep an empty subtitle.
		for (int i = 0; i < mMenuTitles.length; i++) {
			String subtitleValue = "";
			boolean mandatory = false;

			switch (mMenuTitles[i]) {
			case R.string.keyAnnounceDamageOnlineAccidentPlace:
				subtitleValue = getMandatoryText(mDamageVO.placeValid);
				mandatory = true;
				break;

			case R.string.keyAnnounceDamageOnlineAccidentDriver:
				// Both must hold: driverValid true with vehicleValid false still shows the hint.
				subtitleValue = getMandatoryText(mDamageVO.driverValid && mDamageVO.vehicleValid);
				mandatory = true;
				break;

			default:
				break;
			}

			cursor.addRow(DatabasedListActivity.createColumnRowForCursor(i,
					getText(mMenuTitles[i]).toString(), "",
					subtitleValue, mandatory, 6));
		}

		// A new adapter replaces the old one on each call, so hints refresh after returning from a
		// section screen.
		final ListView menuLayout = (ListView) findViewById(R.id.listDamageNewOverview);
		mNewDamageMenuListAdapter = new NewDamageAdapter(this, this, cursor);
		menuLayout.setAdapter(mNewDamageMenuListAdapter);
	}

	public void onClickDamageCall(View v) {
		IntentUtils.showCallDialog(this, getText(R.string.keyAnnounceDamageCallNumber).toString());
	}

	public void onClickDamageProtocol(View v) {
		Intent intent = new Intent(AddNewDamageOnlineActivity.this, ProtocolActivity.class);
        intent.putExtra("property_editable", true);
        intent.putExtra("de.renmeno.mobile.autoversicherung.INTENT_DAMAGE_ID", mDamageVO.damageId);
        startActivity(intent);
	}

	public void onClickDamageSendReport(View v) {
		// Without a stored image the send screen opens straight away even without external
		// storage. Any photo or sketch image shows the notice first.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			// Any stored image for this damage, photo or sketch, triggers the notice.
			if (ImageDao.listFilenames(mDamageVO.damageId).size() > 0 ){
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(R.string.keyPhotosErrorSdCardEmail);
				builder.setNeutralButton(R.string.keyOk, new DamageSendConfirmListener(this));
				builder.create().show();
			} else {
				IntentUtils.openActivityWithDamage(this, DamageSendReportActivity.class, mDamageVO.damageId);
			}
		} else {
			IntentUtils.openActivityWithDamage(this, DamageSendReportActivity.class, mDamageVO.damageId);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_damage_new);
		((TextView) findViewById(R.id.txt_title)).setText(R.string.keyAnnounceDamageTitle);
		// Created here, before onResume has loaded any damage.
		mNewDamageMenuListClickListener = new NewDamageMenuClickListener(this);
		
        final ScrollView scrollView = (ScrollView) findViewById(R.id.layout_damage_new);
        // Posting defers the runnable to the UI thread's queue instead of running it during
        // onCreate.
        scrollView.post(new AddNewDamageOnlineScrollToTopRunnable(this, scrollView));
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.optionmenu_damage_new, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Uses && throughout, so the DAO lookups further down run only while every earlier
			// check has found an empty field.
			Damage damage = this.mDamageVO;
			// delete the empty damage if you dont edit it
			boolean deleteDamage = Validator.isEmpty(damage.date) && Validator.isEmpty(damage.time) && Validator.isEmpty(damage.city) && Validator.isEmpty(damage.street)
					&& Validator.isEmpty(damage.sendDate) && damage.getDriver().isEmpty() && damage.getVehicle().validate(false) && AccidentSketchItemDao.findByParentId(damage.getSketch().sketchId).size()==0 && damage.getOpponent1().isEmpty()
					&& damage.getOpponent2().isEmpty() && damage.getWitness1().isEmpty() && damage.getWitness2().isEmpty();
					// text unfilled?
				if (deleteDamage) {
					// Text notes are loaded lazily and cached on the damage, so later checks reuse
					// them.
					if (damage.textNoteSituation == null)
						damage.textNoteSituation = TextNoteDao.loadTextNote(damage.textNoteSituationId);
					deleteDamage = Validator.isEmpty(damage.textNoteSituation.referenceValue);
				}
				if (deleteDamage) {
					if (damage.textNoteFirstOther == null)
						damage.textNoteFirstOther = TextNoteDao.loadTextNote(damage.textNoteFirstOtherId);
					deleteDamage = Validator.isEmpty(damage.textNoteFirstOther.referenceValue);
				}
				if (deleteDamage) {
					if (damage.textNoteSecondOther == null)
						damage.textNoteSecondOther = TextNoteDao.loadTextNote(damage.textNoteSecondOtherId);
					deleteDamage = Validator.isEmpty(damage.textNoteSecondOther.referenceValue);
				}
				if (deleteDamage) {
					if (damage.textNoteDamage == null)
						damage.textNoteDamage = TextNoteDao.loadTextNote(damage.textNoteDamageId);
					deleteDamage = Validator.isEmpty(damage.textNoteDamage.referenceValue);
				}
				// photos unfilled?
				if (deleteDamage) {
					if (damage.imageFilenames==null)
						damage.imageFilenames = ImageDao.listFilenames(damage.damageId);
					// The damage counts as empty only with no images and an empty settings driver.
					deleteDamage = damage.imageFilenames.size()<=0 && damage.getSettingsDriver().isEmpty();
				}
			// The record is deleted before the super call, which still performs the normal back
			// navigation.
			if (deleteDamage)
				DamageDao.delete(mDamageVO.damageId);
		}
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.opt_damage_protocol:
			// The view argument is not read, so null is passed.
			onClickDamageProtocol(null);
			break;
		case R.id.opt_damage_send_report:
			onClickDamageSendReport(null);
			break;
		case R.id.opt_damage_voice_note:
			IntentUtils.openActivityWithDamage(this, VoiceNoteActivity.class, mDamageVO.damageId);
			// The voice note screen slides up while this one stays in place.
			overridePendingTransition(R.anim.animation_pull_up,R.anim.animation_stay);
			break;
		case R.id.opt_damage_call:
			IntentUtils.showCallDialog(this, getText(R.string.keyAnnounceDamageCallNumber).toString());
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Same rule as the send button.
		menu.findItem(R.id.opt_damage_send_report).setEnabled(IntentUtils.isDamageComplete(mDamageVO));
		// Voice note stays available whether or not the damage is complete.
		menu.findItem(R.id.opt_damage_voice_note).setEnabled(true);
		return super.onPrepareOptionsMenu(menu);
	}
		
	@Override
	protected void onResume() {
		super.onResume();

		// Must precede initializeMenuList and isDamageComplete, which both read mDamageVO.
		mDamageVO = IntentUtils.loadDamage(getIntent());
		initializeMenuList();
		
		boolean isComplete = IntentUtils.isDamageComplete(mDamageVO);
		View view = findViewById(R.id.buttonDamageOnlineSendReport);
		view.setEnabled(isComplete);
		view = findViewById(R.id.textHintIncompleteLabel);
		// The hint label is shown exactly when the send button is disabled.
		view.setVisibility(isComplete ? View.GONE : View.VISIBLE);
		
		checkForEmailAccount();
	}
}
