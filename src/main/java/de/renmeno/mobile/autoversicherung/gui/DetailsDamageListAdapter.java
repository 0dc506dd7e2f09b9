/*
 * List adapter that builds each row with EditRowAdapter's edit-row view and attaches the
 * activity's shared focus and date listeners to it. As a side effect of getView, the activity's
 * mCityTextView and mStreetTextView point at the edit fields of the city and street rows. These
 * references therefore exist only once those rows have been drawn.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import de.renmeno.mobile.autoversicherung.custom.adapter.EditRowAdapter;
import de.renmeno.mobile.autoversicherung.custom.adapter.EditRowHolder;
import de.renmeno.mobile.autoversicherung.custom.widget.DatabasedListActivity;

/**
 * Edit rows of the place and time form. Hands the city and street fields to the activity, which
 * fills them with the geocoder result.
 */
public final class DetailsDamageListAdapter extends EditRowAdapter
{
	final AddNewDetailsDamageActivity activity;

	public DetailsDamageListAdapter(final AddNewDetailsDamageActivity activity, final Context context, final Cursor cursor)
	{
		super(context, cursor);
		this.activity = activity;
	}

	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent)
	{
		final View view = getEditRowView(position, convertView, -1);
		DatabasedListActivity.addListenersToViewAsNeeded(view, activity.mEditFocusListener, activity.mDateClickListener);

		final EditRowHolder holder = (EditRowHolder) view.getTag();
		// Each getView for the city or street row replaces the stored reference, so after
		// recycling it points at the latest view bound to that row.
		if (view.getId() == AddNewDetailsDamageActivity.DAMAGE_DETAILS_CITY)
		{
			activity.mCityTextView = holder.valueEdit;
		}
		else if (view.getId() == AddNewDetailsDamageActivity.DAMAGE_DETAILS_STREET)
		{
			activity.mStreetTextView = holder.valueEdit;
		}
		return view;
	}
}
