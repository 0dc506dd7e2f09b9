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
		final int view_id = tag.valueView.getId();

		// Row 0 opens the data overview with party flag 1 and row 1 with flag 2. Other ids do
		// nothing.
		switch( view_id ) {
			case 0: {
				IntentUtils.openActivityWithDamageAndParty( activity, OtherPartyDataOverviewActivity.class,
						activity.mDamageVO.damageId, 1);
				break;
			}

			case 1: {
				IntentUtils.openActivityWithDamageAndParty( activity, OtherPartyDataOverviewActivity.class,
						activity.mDamageVO.damageId, 2 );
				break;
			}
		}
	}

}
