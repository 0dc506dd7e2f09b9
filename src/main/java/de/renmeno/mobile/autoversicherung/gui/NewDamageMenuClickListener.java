/*
 * Routes a tap on a row of the new-damage menu to the screen for that part of the report: the
 * row's id comes from its view holder tag, and every target screen is opened with the current
 * damage's id so it works on the same record.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.content.Intent;
import android.view.View;

import de.renmeno.mobile.autoversicherung.custom.adapter.PreferenceEntryHolder;
import de.renmeno.mobile.autoversicherung.dao.DamageDao;
import de.renmeno.mobile.autoversicherung.util.IntentUtils;

/**
 * The listener to respond to a click on a row in the DamageLIst.
 * 
 */
final class NewDamageMenuClickListener implements View.OnClickListener
{
    final AddNewDamageOnlineActivity activity;

    NewDamageMenuClickListener( final AddNewDamageOnlineActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view)
    {
        // The row view's tag must be a PreferenceEntryHolder; the id of its value view identifies
        // which menu entry was tapped.
        final int id = ((PreferenceEntryHolder) view.getTag()).valueView.getId();
		
		switch (id)
		{
			case AddNewDamageOnlineActivity.LIST_ENTRY_ID_PLACE:
				// jump into casette
				IntentUtils.openActivityWithDamage( activity, AddNewDetailsDamageActivity.class, activity.mDamageVO.damageId);
				break;
			
			case AddNewDamageOnlineActivity.LIST_ENTRY_ID_DRIVER_AND_VEHICLE:
				// DamageDao.ensureDriver runs on the damage first, before the screen for that
				// damage is started.
				DamageDao.ensureDriver( activity.mDamageVO );
				IntentUtils.openActivityWithDamage( activity, DriverAndVehicleOverviewActivity.class, activity.mDamageVO.damageId );
				break;

			case AddNewDamageOnlineActivity.LIST_ENTRY_ID_OPPONENT:
				IntentUtils.openActivityWithDamage( activity, OtherPartyOverviewActivity.class, activity.mDamageVO.damageId);
				break;

			case AddNewDamageOnlineActivity.LIST_ENTRY_ID_TEXT:
				IntentUtils.openActivityWithDamage( activity, AccidentNotesMenuActivity.class, activity.mDamageVO.damageId );
				break;
				
			case AddNewDamageOnlineActivity.LIST_ENTRY_ID_WITNESS:
				IntentUtils.openActivityWithDamage( activity, WitnessOverviewActivity.class, activity.mDamageVO.damageId );
				break;
				
			case AddNewDamageOnlineActivity.LIST_ENTRY_ID_SKETCH:
				IntentUtils.openActivityWithDamage( activity, AccidentSketchActivity.class, activity.mDamageVO.damageId );
				break;
				 
			case AddNewDamageOnlineActivity.LIST_ENTRY_ID_PHOTOS:
				// The photo grid is started with an explicit intent carrying the damage id under
				// its full extra key rather than through IntentUtils.
				final Intent intent = new Intent(activity, PhotoGridActivity.class);
				intent.putExtra("de.renmeno.mobile.autoversicherung.INTENT_DAMAGE_ID", activity.mDamageVO.damageId);
				activity.startActivity(intent);
				break;

			// Rows with any other id are ignored.
			default:
				break;
		}    	
    }
}
