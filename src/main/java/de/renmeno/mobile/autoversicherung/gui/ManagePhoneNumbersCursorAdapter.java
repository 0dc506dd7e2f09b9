/*
 * Lists the user's stored phone numbers from a cursor in read-only rows. Each inflated row gets
 * the activity's phone number click listener once. bindView only refreshes the holder, so the
 * listener later identifies the tapped row from its tag.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.custom.adapter.PreferenceEntryAdapter;

public final class ManagePhoneNumbersCursorAdapter extends PreferenceEntryAdapter {


	public ManagePhoneNumbersCursorAdapter( final ManageOwnPhoneNumbersActivity pActivity, 
			final Context pContext, final Cursor pCursor ) {
		
		super(pContext, pCursor);
		activity = pActivity;
	}
		
	final ManageOwnPhoneNumbersActivity activity;
	

	@Override
	public final void bindView( final View view, final Context context, final Cursor cursor ) {
		 bindViewHolder(view, cursor);	
	}

	 @Override
	    public final View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
		 final View view = inflateRow( cursor, R.layout.layout_row_read );
		 	
		 // One listener instance is shared by every row.
		 view.setOnClickListener(activity.mManageOwnPhoneNumbersClickListener );

		 return view;
	 }

}
