/*
 * Opens the data overview of the first or second other party when the matching row of the party
 * overview is tapped. It passes along the current damage id and the party number.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.view.View;

import de.renmeno.mobile.autoversicherung.custom.adapter.PreferenceEntryHolder;
import de.renmeno.mobile.autoversicherung.util.IntentUtils;

final class OtherPartyOverviewClickListener implements View.OnClickListener {
	

	OtherPartyOverviewClickListener( final OtherPartyOverviewActivity pActivity ) {
		activity = pActivity;
	}

	final OtherPartyOverviewActivity activity;

	@Override
	public final void onClick(  final View pView ) {
		final PreferenceEntryHolder tag = (PreferenceEntryHolder) pView.getTag();
		final int rowId = tag.valueView.getId();

		// The row id comes from the holder's value view. Opponent 1 maps to party 1 and opponent 2
		// to party 2; any other id matches no case and nothing happens.
		switch( rowId ) {
			case OtherPartyOverviewActivity.LIST_ENTRY_ID_OPPONENT_1: {
				IntentUtils.openActivityWithDamageAndParty( activity, OtherPartyDataOverviewActivity.class,
						activity.mDamageVO.damageId, 1);
				break;
			}

			case OtherPartyOverviewActivity.LIST_ENTRY_ID_OPPONENT_2: {
				IntentUtils.openActivityWithDamageAndParty( activity, OtherPartyDataOverviewActivity.class,
						activity.mDamageVO.damageId, 2 );
				break;
			}
		}
	}

}
