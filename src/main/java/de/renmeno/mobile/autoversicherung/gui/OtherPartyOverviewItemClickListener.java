/*
 * Routes taps on rows of one other party's data overview to the matching screen. Every target
 * receives the current damage id and the activity's party flag, so each screen works on the same
 * party the overview shows.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.content.Intent;
import android.view.View;

import de.renmeno.mobile.autoversicherung.custom.adapter.PreferenceEntryHolder;
import de.renmeno.mobile.autoversicherung.util.IntentUtils;

final class OtherPartyOverviewItemClickListener implements View.OnClickListener {
	

	final OtherPartyDataOverviewActivity activity;


	OtherPartyOverviewItemClickListener( final OtherPartyDataOverviewActivity pActivity ) {
		activity = pActivity;
	}


	@Override
	public final void onClick(  final View pView ) {
		final PreferenceEntryHolder tag = (PreferenceEntryHolder) pView.getTag();
		final int rowId = tag.valueView.getId();

		// Row ids other than the three known entries match no case and are ignored.
		switch( rowId ) {
			case OtherPartyDataOverviewActivity.LIST_ENTRY_ID_PERSONAL_DATA: {
				IntentUtils.openActivityWithDamageAndParty( activity, OtherPartyPersonalDataActivity.class,
						activity.mDamageVO.damageId, activity.mFlagOtherParty );
				break;
			}

			case OtherPartyDataOverviewActivity.LIST_ENTRY_ID_VEHICLE_DATA: {
				IntentUtils.openActivityWithDamageAndParty( activity, OtherPartyVehicleActivity.class,
						activity.mDamageVO.damageId, activity.mFlagOtherParty );
				break;
			}

			// The text note opens in the limited text screen. The party flag is sent as the menu
			// id, with a cap of 1000 characters.
			case OtherPartyDataOverviewActivity.LIST_ENTRY_ID_TEXTNOTE: {
				Intent intent = new Intent( activity, LimitedTextInputFieldActivity.class);
				intent.putExtra( "de.renmeno.mobile.autoversicherung.INTENT_DAMAGE_ID", activity.mDamageVO.damageId );
				intent.putExtra( "de.renmeno.mobile.autoversicherung.menu_id", activity.mFlagOtherParty);
				intent.putExtra( "de.renmeno.mobile.autoversicherung.max_chars", 1000 );

				activity.startActivity(intent);
				break;
			}
		}
	}

}
