/*
 * Runs the start screen: a list of five entries built from parallel icon and title arrays, where
 * each position opens its own activity. On creation it shows an info dialog if the
 * initialInfoShown setting is not yet enabled, then enables that setting. It connects the settings
 * button and the breakdown-call button to their listeners and offers a settings item in the
 * options menu. When the activity pauses on its way to finishing, it closes the shared data
 * manager.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import de.renmeno.mobile.autoversicherung.AavApplication;
import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.custom.adapter.MainListAdapter;
import de.renmeno.mobile.autoversicherung.dao.SettingsDao;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends ListActivity {

	final String TAG = getClass().getSimpleName();

	/**
	 * mMenuIcons and mMenuTitles are parallel arrays. Index i of each forms list row i, and their
	 * order must match the positions handled in onListItemClick.
	 */
	private final int[] mMenuIcons  = new int[] {R.drawable.image_main_icon_emergency,
												 R.drawable.image_main_icon_checklist,
												 R.drawable.image_main_icon_call,
												 R.drawable.image_main_icon_digital,
												 R.drawable.image_main_icon_numbers};
	
	private final int[] mMenuTitles = new int[] {R.string.keyMainEmergency,
												 R.string.keyMainChecklist,
												 R.string.keyMainInformAboutDamageTelefon,
												 R.string.keyMainInformAboutDamageOnline,
												 R.string.keyMainTelefonNumbers};
	
	private void checkForInitialStartAndShowInfo(){
		//check if this is the first start
		if(!SettingsDao.isSettingEnabled("initialInfoShown")){
			AlertDialog.Builder aInfoDialog = new AlertDialog.Builder(this);
			aInfoDialog.setIcon(android.R.drawable.ic_dialog_info);
			aInfoDialog.setTitle(R.string.keyMainInfoAlertTitle);
			aInfoDialog.setMessage(R.string.keyMainInfoAlertMessage);
			aInfoDialog.setPositiveButton(R.string.keyMainInfoAlertCancelButton, null);
			aInfoDialog.setNegativeButton(R.string.keyMainInfoAlertOkButton, new SettingsDialogClickListener(this));
			aInfoDialog.show();						
			//save the setting
			SettingsDao.enableSetting("initialInfoShown");
		}
	}
	
	public boolean isIntentAvailable(String action) {
	    // Returns true when at least one activity matches a bare intent with this action under
	    // MATCH_DEFAULT_ONLY, meaning it declares the default category.
	    final PackageManager packageManager = getPackageManager();
	    final Intent intent = new Intent(action);
	    List<ResolveInfo> list =
	            packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
	    return list.size() > 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		checkForInitialStartAndShowInfo();
		setContentView(R.layout.layout_main);

		//setup menu
		ArrayList<ArrayList<Integer>> data = new ArrayList<ArrayList<Integer>>(mMenuIcons.length);
		for (int i = 0; i < mMenuIcons.length; i++) {
			ArrayList<Integer> element = new ArrayList<Integer>(2);
			element.add(mMenuIcons[i]);
			element.add(mMenuTitles[i]);
			data.add(element);
		}
		ListAdapter listAdapter = new MainListAdapter(this, data);
		setListAdapter(listAdapter);

		//set settings button callback
		Button settingsButton = (Button)findViewById(R.id.button_main_settings);
		settingsButton.setOnClickListener(new SettingsOpenClickListener(this));
		//set pannenhilfe call callback
		Button bCallButton = (Button)findViewById(R.id.main_button_bcall);
		bCallButton.setOnClickListener(new PannenhilfeLaunchClickListener(this));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.optionmenu_main, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent i; 
		// Positions 0 to 4 follow the array order: emergency, checklist, damage by phone, damage
		// online and phone numbers. Any other position does nothing.
		switch (position) {
		case 0:
			i = new Intent(this, EmergencyCallActivity.class);
			startActivity(i);
			break;
		case 1:
			i = new Intent(this, ChecklistOverviewActivity.class);
			startActivity(i);
			break;
		case 2:
			i = new Intent(this, DamagePhoneActivity.class);
			startActivity(i);
			break;
		case 3:
			i = new Intent(this, DamageOnlineActivity.class);
			startActivity(i);
			break;
		case 4:
			i = new Intent(this, PhoneNumbersActivity.class);
			startActivity(i);
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent i;
		// Only the settings item is handled here. The superclass result is returned in every case.
		switch (item.getItemId()) {
		  case R.id.opt_settings:
			  i = new Intent(this, SettingsActivity.class);
			 startActivity(i);
			 break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// isFinishing() tells a real exit apart from a pause that keeps the activity, so the
		// shared data manager closes only when the start screen goes away.
		if (isFinishing()) {
			AavApplication.dataManager.close();
		}
	}
}
