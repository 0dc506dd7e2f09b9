package de.renmeno.mobile.autoversicherung.gui;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.custom.adapter.EditRowAdapter;
import de.renmeno.mobile.autoversicherung.custom.widget.DatabasedListActivity;

/**
 * The Adapter bridges the gap between the UI component {@link WitnessPersonalDataActivity} and the View. 
 * The Adapter is meant to obtain data from the underlying layer and prepare views for the UI 
 * component to display the data. 
 * 
 * It handles the single rows of a {@link EditRowAdapter}.
 * It sets the focus change listener and the date click listener.
 * 
 * @see EditRowAdapter 
 * @see WitnessPersonalDataActivity 
 * 
 */
final class WitnessEditAdapter extends EditRowAdapter
{
    /**
     * Owning activity, which supplies the focus and date click listeners attached to each row.
     */
    final WitnessPersonalDataActivity activity;

    /**
     * Constructor.
     * 
     * @param context
     * @param cursor The opened cursor which delivers the data.
     */
    public WitnessEditAdapter(final WitnessPersonalDataActivity activity, final Context context, final Cursor cursor)
    {
        super(context, cursor);
        this.activity = activity;
    }

	@Override
    public final void bindView(final View view, final Context context, final Cursor cursor)
    {
		// Delegates unchanged to the parent adapter.
		super.bindView(view, context, cursor);
    }

	/**
	 * Set focus change listener and date click listener where required.
	 * 
	 * @param position The row position.
	 * @param convertView The view to be converted.
	 * @param parentView The parent view.
	 * @return The inflated and converted row view with EditOverlay.
	 */
    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parentView)
    {
		// Builds a new row or reuses convertView through the parent adapter, using the edit layout
		// without mandatory marking.
		View view = super.getEditRowView(position, convertView, R.layout.layout_row_edit_no_mandatory);

		// Runs on every call, including for reused rows, so each recycled row gets the activity's
		// current listeners again.
		DatabasedListActivity.addListenersToViewAsNeeded( view, activity.mEditFocusListener, activity.mDateClickListener );

		return view;
    }
    
	/**
	 * Called on inflation. Returns the view inflated by the parent adapter.
	 * 
	 * @param context The application context.
	 * @param cursor The data with which the view is been bound.
	 * @param parentView The View to which this information is associated.
	 * @return The view for a specific position.
	 */
	@Override
    public final View newView(final Context context, final Cursor cursor, final ViewGroup parentView)
    {
		// Delegates unchanged. Listeners are added in getView, not here.
		return super.newView(context, cursor, parentView);
    }
}
