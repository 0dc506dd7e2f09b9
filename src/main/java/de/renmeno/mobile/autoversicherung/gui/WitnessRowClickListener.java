/*
 * Opens the personal data screen for a witness when one of the two witness rows is tapped, passing
 * the damage id and the witness number, 1 or 2, chosen by which row's value view was clicked.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.view.View;

import de.renmeno.mobile.autoversicherung.custom.adapter.PreferenceEntryHolder;
import de.renmeno.mobile.autoversicherung.util.IntentUtils;

/**
 * The listener to respond to a click on a row in the {@link WitnessOverviewActivity} ListView.
 * 
 */
final class WitnessRowClickListener implements View.OnClickListener
{
    final WitnessOverviewActivity activity;

    WitnessRowClickListener(final WitnessOverviewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view)
    {
		final PreferenceEntryHolder holder = (PreferenceEntryHolder) view.getTag();
		
		// Any id other than the two witness row ids falls through the switch and does nothing.
		switch (holder.valueView.getId())
		{
			case WitnessOverviewActivity.LIST_ENTRY_ID_WITNESS_1:
				IntentUtils.openActivityWithDamageAndParty(activity, WitnessPersonalDataActivity.class, activity.mDamageVO.damageId, 1 );
				break;

			case WitnessOverviewActivity.LIST_ENTRY_ID_WITNESS_2:
				IntentUtils.openActivityWithDamageAndParty(activity, WitnessPersonalDataActivity.class, activity.mDamageVO.damageId, 2 );
				break;
		}    	
    }
}
