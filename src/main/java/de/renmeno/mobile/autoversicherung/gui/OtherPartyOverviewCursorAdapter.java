package de.renmeno.mobile.autoversicherung.gui;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.custom.adapter.PreferenceEntryAdapter;

public final class OtherPartyOverviewCursorAdapter  extends PreferenceEntryAdapter {

	
	public OtherPartyOverviewCursorAdapter( final OtherPartyOverviewActivity pActivity, 
			final Context pContext, final Cursor pCursor ) {
		
		super(pContext, pCursor);
		activity = pActivity;
	}
		
	final OtherPartyOverviewActivity activity;
	
	@Override
	public final void bindView(View view, Context context, Cursor cursor) {

		 bindViewHolder(view, cursor);	
	}

	 @Override
	    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
		 	final View view = inflateRow( cursor, R.layout.layout_row_read_no_mandatory );
		 	
		 	// One shared listener for all rows. It reads the row's Holder tag to decide which
		 	// party to open.
		 	view.setOnClickListener( activity.mOtherPartyOverviewClickListener );
		 	
		 	return view;
	 }
}
