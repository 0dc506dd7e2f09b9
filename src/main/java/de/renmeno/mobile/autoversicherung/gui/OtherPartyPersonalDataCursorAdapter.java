/*
 * Builds editable rows for the other party's personal data. Creating and binding rows is left to
 * EditRowAdapter. getView is overridden to use an edit layout without mandatory markers and to
 * hand the activity's focus and date listeners to each row.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.custom.adapter.EditRowAdapter;
import de.renmeno.mobile.autoversicherung.custom.widget.DatabasedListActivity;

final class OtherPartyPersonalDataCursorAdapter extends EditRowAdapter {


	public OtherPartyPersonalDataCursorAdapter( final OtherPartyPersonalDataActivity pActivity, 
			final Context pContext, final Cursor pCursor ) {
		
		super(pContext, pCursor);
		activity = pActivity;
	}
		
	final OtherPartyPersonalDataActivity activity;
	
	@Override
	public final void bindView( final View pView, final Context pContext, final Cursor pCursor ) {
		// Only forwards to EditRowAdapter.
		super.bindView(pView, pContext, pCursor);
	}
	
	@Override
	public final View getView( final int position, final View convertView, final ViewGroup parent ) {
		// getView runs for every visible position, including recycled views, so both listeners are
		// offered to the row on each call through addListenersToViewAsNeeded.
		final View view = super.getEditRowView(position, convertView, R.layout.layout_row_edit_no_mandatory);
		DatabasedListActivity.addListenersToViewAsNeeded( view, activity.mEditFocusListener, activity.mDateClickListener );
		
		return view;
	}

	 @Override
	    public final View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
		// Defers to EditRowAdapter.
		return super.newView( context, cursor, parent );
	}

}
