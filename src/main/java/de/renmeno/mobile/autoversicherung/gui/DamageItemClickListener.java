/*
 * Handles taps on damage list rows and reads the damage id from the id of the row holder's value
 * view. A flag fixed at construction picks the target screen: a read-only protocol screen or
 * AddNewDamageOnlineActivity.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.content.Intent;
import android.view.View;

import de.renmeno.mobile.autoversicherung.custom.adapter.PreferenceEntryHolder;
import de.renmeno.mobile.autoversicherung.util.IntentUtils;

final class DamageItemClickListener implements View.OnClickListener {


	public DamageItemClickListener( DamageOnlineActivity pActivity, boolean pOpenProtocol ) {
		activity = pActivity;
		openProtocol = pOpenProtocol;
	}
	
	boolean openProtocol = false;

	final DamageOnlineActivity activity;


	@Override
	public final void onClick(View v) {
		PreferenceEntryHolder tag = (PreferenceEntryHolder) v.getTag();
		int damageId = tag.valueView.getId();

		// With openProtocol set, the protocol opens with "property_editable" false. Otherwise
		// IntentUtils opens AddNewDamageOnlineActivity with the same id.
		if( openProtocol ) {
			Intent intent = new Intent( activity, ProtocolActivity.class);
			intent.putExtra("property_editable", false);
			intent.putExtra( "de.renmeno.mobile.autoversicherung.INTENT_DAMAGE_ID", damageId );
			activity.startActivity(intent);
		} else {
			IntentUtils.openActivityWithDamage(activity, AddNewDamageOnlineActivity.class, damageId);
		}
	}

}
