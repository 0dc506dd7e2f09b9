/*
 * Lists sections of the other party's data from a cursor, inflating rows without mandatory
 * markers. Each row gets the activity's shared click listener, which has to tell rows apart by
 * their holder tag. bindView only refills holders, so listeners set at creation survive recycling.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.custom.adapter.PreferenceEntryAdapter;

public final class OtherPartyDataCursorAdapter extends PreferenceEntryAdapter {

	
	public OtherPartyDataCursorAdapter( final OtherPartyDataOverviewActivity pActivity, 
			final Context pContext, final Cursor pCursor ) {
		
		super(pContext, pCursor);
		activity = pActivity;
	}

	final OtherPartyDataOverviewActivity activity;
	
	@Override
	public final void bindView(View view, Context context, Cursor cursor) {

		 bindViewHolder(view, cursor);	
	}

	 @Override
	    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
		 	final View view = inflateRow( cursor, R.layout.layout_row_read_no_mandatory );
		 	
		 	view.setOnClickListener( activity.mOtherPartyDataClickListener );
		 	
		 	return view;
	 }
}
