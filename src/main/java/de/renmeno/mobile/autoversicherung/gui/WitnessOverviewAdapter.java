package de.renmeno.mobile.autoversicherung.gui;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.custom.adapter.PreferenceEntryAdapter;

/**
 * The Adapter bridges the gap between the UI component {@link WitnessOverviewActivity } and the View. 
 * The Adapter is meant to obtain data from the underlying layer and prepare views for the 
 * UI component to display the data. 
 * 
 */
public final class WitnessOverviewAdapter extends PreferenceEntryAdapter
{
    /**
     * Owning activity, which supplies the one click listener shared by every row.
     */
    final WitnessOverviewActivity activity;

    /**
     * Constructor.
     * 
     * @param context
     * @param cursor The opened cursor which delivers the data.
     */
    public WitnessOverviewAdapter(final WitnessOverviewActivity activity, final Context context, final Cursor cursor)
    {
        super(context, cursor);
        this.activity = activity;
    }

	@Override
    public final void bindView(final View view, final Context context, final Cursor cursor)
    {
		// Only fills the holder. Unlike NewDamageAdapter, no mandatory state is applied to witness
		// rows.
		super.bindViewHolder(view, cursor);
    }

	/**
	 * Inflates, sets the clickListener for the row and returns the row.
	 * 
	 * @param context The context of the current application.
	 * @param cursor The cursor which give in detail information about the certain column.
	 * @param parentView The parental view.
	 * @return The inflated row View.
	 */
	@Override
    public final View newView(final Context context, final Cursor cursor, final ViewGroup parentView)
	{
		// Uses the read row layout without mandatory marking.
		final View view = super.inflateRow(cursor, R.layout.layout_row_read_no_mandatory);
		// All rows share this listener, which tells them apart by the value view id in the row's
		// tag.
		view.setOnClickListener(activity.mWitnessOverviewClickListener);
		return view;
    }
}
