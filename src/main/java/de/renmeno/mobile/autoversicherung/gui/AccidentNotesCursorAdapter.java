/*
 * Lists accident-note rows from a cursor as read-only double-line entries. Each row view is
 * inflated once in newView and gets the activity's shared click listener there. bindView only
 * refills the existing view holder on each rebind, so the listener set at creation stays on
 * recycled rows and rows are told apart by their holder tag.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.custom.adapter.PreferenceEntryAdapter;

public final class AccidentNotesCursorAdapter extends PreferenceEntryAdapter {

	
	public AccidentNotesCursorAdapter( final AccidentNotesMenuActivity pActivity, 
			final Context pContext, final Cursor pCursor ) {
		super( pContext, pCursor );
		activity = pActivity;
	}
		
	final AccidentNotesMenuActivity activity;
	
	@Override
	public final void bindView( final View view, final Context context, final Cursor cursor ) {
		 bindViewHolder( view, cursor );	
	}

	 @Override
	    public final View newView( final Context context, final Cursor cursor, final ViewGroup parent ) {
		 	final View view = inflateRow( cursor, R.layout.layout_row_read_double_sub_line );
		 	view.setOnClickListener( activity.mNewDamageMenuListClickListener );
		 	
		 	return view;
	 }
}
