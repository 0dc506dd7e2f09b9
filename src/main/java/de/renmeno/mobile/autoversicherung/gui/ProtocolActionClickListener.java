/*
 * Click handler for the protocol screen's section buttons: each instance holds a fixed action
 * number and, on click, opens the editor screen for that section of the current damage. Every
 * branch passes the damage id from the activity's damage object; most add driver or vehicle ids
 * and flag strings as intent extras, and some delegate to IntentUtils with a party number of 1 or
 * 2. An action outside 0 to 13 matches no case, and the click does nothing.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.content.Intent;
import android.view.View;

import de.renmeno.mobile.autoversicherung.util.IntentUtils;

final class ProtocolActionClickListener implements View.OnClickListener {
	final ProtocolActivity activity;
	/**
	 * Action number fixed when the listener is created; it alone selects the switch branch in
	 * onClick.
	 */
	final int action;

	ProtocolActionClickListener(ProtocolActivity activity, int action) {
		this.activity = activity;
		this.action = action;
	}
	
	@Override
	public final void onClick(View v) {
		Intent intent;
		switch (action) {
		// Actions 0 and 1 open the same driver editor and differ only in the driver id passed (the
		// damage's settings driver id or its driver id) and in the driver type flag string.
		case 0:
			intent = new Intent(activity, AddNewDriverDamageActivity.class);
			intent.putExtra("de.renmeno.mobile.autoversicherung.INTENT_DAMAGE_ID", activity.mDamageVO.damageId);
			intent.putExtra("de.renmeno.mobile.autoversicherung.INTENT_DRIVER_ID", activity.mDamageVO.settingsDriverId);
			intent.putExtra("de.renmeno.mobile.autoversicherung.DRIVER_TYPE_FLAG",
					"de.renmeno.mobile.autoversicherung.DRIVER_TYPE_DAMAGE_SETTINGS");
			activity.startActivity(intent);
			break;
		case 1:
			intent = new Intent(activity, AddNewDriverDamageActivity.class);
			intent.putExtra("de.renmeno.mobile.autoversicherung.INTENT_DAMAGE_ID", activity.mDamageVO.damageId);
			intent.putExtra("de.renmeno.mobile.autoversicherung.INTENT_DRIVER_ID", activity.mDamageVO.driverId);
			intent.putExtra("de.renmeno.mobile.autoversicherung.DRIVER_TYPE_FLAG",
					"de.renmeno.mobile.autoversicherung.DRIVER_TYPE_VEHICLE");
			activity.startActivity(intent);
			break;
		case 2:
			intent = new Intent(activity, AddNewVehicleDamageActivity.class);
			intent.putExtra("de.renmeno.mobile.autoversicherung.INTENT_DAMAGE_ID", activity.mDamageVO.damageId);
			intent.putExtra("de.renmeno.mobile.autoversicherung.INTENT_VEHICLE_ID", activity.mVehicleVO.vehicleId);
			intent.putExtra("de.renmeno.mobile.autoversicherung.FLAG_VEHICLE",
					"de.renmeno.mobile.autoversicherung.FLAG_VEHICLE_FROM_PROTOKOLL");
			// The target activity's static vehicle id is set to -1 before the start, because a
			// static field keeps whatever value an earlier launch of that screen left in it.
			AddNewVehicleDamageActivity.mVehicleId = -1;
			activity.startActivity(intent);
			break;
		/* Details */
		case 3:
			// Action 3 opens the details editor with the damage id and the damage's driver id,
			// without any type flag.
			intent = new Intent(activity, AddNewDetailsDamageActivity.class);
			intent.putExtra("de.renmeno.mobile.autoversicherung.INTENT_DAMAGE_ID", activity.mDamageVO.damageId);
			intent.putExtra("de.renmeno.mobile.autoversicherung.INTENT_DRIVER_ID", activity.mDamageVO.driverId);
			activity.startActivity(intent);
			break;
		// Actions 4, 5, 8 and 11 open the same limited text input screen and differ only in the
		// menu_id extra (0, 3, 1 and 2 respectively); each passes 1000 as the max_chars extra.
		case 4:
			intent = new Intent(activity, LimitedTextInputFieldActivity.class);
			intent.putExtra("de.renmeno.mobile.autoversicherung.INTENT_DAMAGE_ID", activity.mDamageVO.damageId);
			intent.putExtra("de.renmeno.mobile.autoversicherung.menu_id", 0);
			intent.putExtra("de.renmeno.mobile.autoversicherung.max_chars", 1000);
			activity.startActivity(intent);
			break;
		case 5:
			intent = new Intent(activity, LimitedTextInputFieldActivity.class);
			intent.putExtra("de.renmeno.mobile.autoversicherung.INTENT_DAMAGE_ID", activity.mDamageVO.damageId);
			intent.putExtra("de.renmeno.mobile.autoversicherung.menu_id", 3);
			intent.putExtra("de.renmeno.mobile.autoversicherung.max_chars", 1000);
			activity.startActivity(intent);
			break;
		case 6:
			// Actions 6, 7, 9 and 10 open the other-party personal data and vehicle screens
			// through IntentUtils; 6 and 7 pass party number 1, while 9 and 10 pass party number
			// 2.
			IntentUtils.openActivityWithDamageAndParty(activity, OtherPartyPersonalDataActivity.class,
					activity.mDamageVO.damageId, 1);
			break;
		case 7:
			IntentUtils.openActivityWithDamageAndParty(activity, OtherPartyVehicleActivity.class,
					activity.mDamageVO.damageId, 1);
			break;
		case 8:
			intent = new Intent(activity, LimitedTextInputFieldActivity.class);
			intent.putExtra("de.renmeno.mobile.autoversicherung.INTENT_DAMAGE_ID", activity.mDamageVO.damageId);
			intent.putExtra("de.renmeno.mobile.autoversicherung.menu_id", 1);
			intent.putExtra("de.renmeno.mobile.autoversicherung.max_chars", 1000);
			activity.startActivity(intent);
			break;
		case 9:
			IntentUtils.openActivityWithDamageAndParty(activity, OtherPartyPersonalDataActivity.class,
					activity.mDamageVO.damageId, 2);
			break;
		case 10:
			IntentUtils.openActivityWithDamageAndParty(activity, OtherPartyVehicleActivity.class,
					activity.mDamageVO.damageId, 2);
			break;
		case 11:
			intent = new Intent(activity, LimitedTextInputFieldActivity.class);
			intent.putExtra("de.renmeno.mobile.autoversicherung.INTENT_DAMAGE_ID", activity.mDamageVO.damageId);
			intent.putExtra("de.renmeno.mobile.autoversicherung.menu_id", 2);
			intent.putExtra("de.renmeno.mobile.autoversicherung.max_chars", 1000);
			activity.startActivity(intent);
			break;
		case 12:
			// Actions 12 and 13 open the same witness screen, passing party number 1 and 2
			// respectively.
			IntentUtils.openActivityWithDamageAndParty(activity, WitnessPersonalDataActivity.class,
					activity.mDamageVO.damageId, 1);
			break;
		case 13:
			IntentUtils.openActivityWithDamageAndParty(activity, WitnessPersonalDataActivity.class,
					activity.mDamageVO.damageId, 2);
			break;
		}
	}
}
