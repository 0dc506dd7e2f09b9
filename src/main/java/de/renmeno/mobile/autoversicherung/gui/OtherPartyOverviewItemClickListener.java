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
		final int view_id = tag.valueView.getId();
		// Debug text, built but not logged
		new StringBuilder( "onClick() " ).append( pView.getId() ).append( " vs " ).append( view_id );

		// Value view ids 0 to 2 select the target screen, and any other id is ignored. Each screen
		// gets the damage id and mFlagOtherParty.
		switch( view_id ) {
			case 0: {
				IntentUtils.openActivityWithDamageAndParty( activity, OtherPartyPersonalDataActivity.class,
						activity.mDamageVO.damageId, activity.mFlagOtherParty );
				break;
			}

			case 1: {
				IntentUtils.openActivityWithDamageAndParty( activity, OtherPartyVehicleActivity.class,
						activity.mDamageVO.damageId, activity.mFlagOtherParty );
				break;
			}

			case 2: {
				Intent myIntent = new Intent( activity, LimitedTextInputFieldActivity.class);
				myIntent.putExtra( "de.renmeno.mobile.autoversicherung.INTENT_DAMAGE_ID", activity.mDamageVO.damageId );
				myIntent.putExtra( "de.renmeno.mobile.autoversicherung.menu_id", activity.mFlagOtherParty);
				// The free-text entry is capped at 1000 characters. menu_id carries the party flag
				// here.
				myIntent.putExtra( "de.renmeno.mobile.autoversicherung.max_chars", 1000 );

				activity.startActivity(myIntent);
				break;
			}
		}
	}

}
