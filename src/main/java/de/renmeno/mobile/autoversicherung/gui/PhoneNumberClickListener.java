/*
 * Opens the edit dialog for a tapped phone number row. It first copies the row's number id and
 * person name into the activity, where the dialog can read them.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.view.View;

import de.renmeno.mobile.autoversicherung.custom.adapter.PreferenceEntryHolder;

final class PhoneNumberClickListener implements View.OnClickListener {
	
	PhoneNumberClickListener( final ManageOwnPhoneNumbersActivity pActivity ) {
		activity = pActivity;
	}
	
	final ManageOwnPhoneNumbersActivity activity;
	
	
	@Override
	public final void onClick( final View pView ) {
		final PreferenceEntryHolder holder = (PreferenceEntryHolder) pView.getTag();
		// The number id is carried as the id of the row holder's value view.
		activity.mNumberId = holder.valueView.getId();
		activity.mNumberPersonName = (String) holder.label.getText();
		
		activity.showDialog(ManageOwnPhoneNumbersActivity.DIALOG_ID_EDIT_NUMBER);
	}
	
}
