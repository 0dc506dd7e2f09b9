/*
 * Shows damage rows from a cursor without mandatory markers and wires each new row to one of two
 * activity listeners. The sentMode flag fixed at construction picks the sent or not-sent listener,
 * so one adapter instance serves only one of the two lists.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.custom.adapter.PreferenceEntryAdapter;

public final class DamageOnlineCursorAdapter extends PreferenceEntryAdapter {

	
	public DamageOnlineCursorAdapter( DamageOnlineActivity pActivity, Context pContext, Cursor pCursor, boolean pSentMode) {
		super(pContext, pCursor);
		activity = pActivity;
		sentMode = pSentMode;
	}
	
	boolean sentMode = false;
		
	final DamageOnlineActivity activity;
	
	@Override
	public final void bindView(View view, Context context, Cursor cursor) {
		 bindViewHolder(view, cursor);	
	}

	 @Override
	    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
		 
		 	final View view = inflateRow( cursor, R.layout.layout_row_read_no_mandatory );
		 	
		 	// Chosen once per inflated row. bindView never touches the listener, so recycled rows
		 	// keep the one set here.
		 	if( sentMode )
		 		view.setOnClickListener(activity.mSentDamagesClickListener);
		 	else 
		 		view.setOnClickListener(activity.mNotSentDamagesClickListener);
		 	
		 	return view;
	 }
	
}
