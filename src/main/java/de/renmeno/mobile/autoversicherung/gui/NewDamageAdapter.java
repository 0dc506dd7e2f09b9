package de.renmeno.mobile.autoversicherung.gui;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.custom.adapter.PreferenceEntryAdapter;
import de.renmeno.mobile.autoversicherung.custom.adapter.PreferenceEntryHolder;
import de.renmeno.mobile.autoversicherung.custom.widget.DatabasedListActivity;

/**
 * This class bridges the gap between the UI component {@link AddNewDamageOnlineActivity} and the
 * underlying data.
 * It prepares views (the parent class is responsible for prepairing the preference entries) for the 
 * UI component to display the data.
 * <p>
 * 
 * It handles the rows of the damage report menu and sets the mandatory or optional state of
 * the rows according to the data of the damage.
 * 
 */
public final class NewDamageAdapter extends PreferenceEntryAdapter
{
    final AddNewDamageOnlineActivity activity;

    /**
     * Constructor.
     * 
     * @param context
     * @param cursor The opened cursor which delivers the data.
     */
    public NewDamageAdapter(final AddNewDamageOnlineActivity activity, final Context context, final Cursor cursor)
    {
        super(context, cursor);
        this.activity = activity;
    }

	@Override
    public final void bindView(final View view, final Context context, final Cursor cursor)
    {
		// The holder must be filled first, because the switch below reads its value view.
		super.bindViewHolder(view, cursor);

		final PreferenceEntryHolder holder = (PreferenceEntryHolder) view.getTag();
		boolean mandatoryState;
		
		// The value view id names the menu row: 0 is damage details, 1 is driver and vehicle.
		// Other rows keep what the parent bound.
		switch (holder.valueView.getId())
		{
			case AddNewDamageOnlineActivity.LIST_ENTRY_ID_PLACE:
				mandatoryState = activity.mDamageVO.placeValid;
				DatabasedListActivity.updateMandatoryField( holder, mandatoryState );
				// The marking and the text come from the same state, so they always agree.
				holder.valueView.setText(activity.getMandatoryText(mandatoryState));
				break;
				
			case AddNewDamageOnlineActivity.LIST_ENTRY_ID_DRIVER_AND_VEHICLE:
				// Counts as complete only when both the driver and the vehicle are complete.
				mandatoryState = activity.mDamageVO.driverValid && activity.mDamageVO.vehicleValid;
				DatabasedListActivity.updateMandatoryField( holder, mandatoryState );
				holder.valueView.setText(activity.getMandatoryText(mandatoryState));
				break;
		}
    }

	/**
	 * Inflates a new entry for the list.
	 * 
	 * @param context The current applications context.
	 * @param cursor The data to which the view is been bound.
	 * @param parentView The View to which this information is associated.
	 * @return The view to a specific position.
	 */
	@Override
    public final View newView(final Context context, final Cursor cursor, final ViewGroup parentView)
	{
		final View view = super.inflateRow(cursor, R.layout.layout_row_read);
		// Every row shares the activity's menu listener, which dispatches on the same value view
		// id.
		view.setOnClickListener(activity.mNewDamageMenuListClickListener);
		return view;
    }
}
