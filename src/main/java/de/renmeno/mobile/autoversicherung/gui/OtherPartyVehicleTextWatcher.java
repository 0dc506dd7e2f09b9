/*
 * Validates typing in the selected field of the other party's vehicle screen. The text before each
 * change is kept in the activity so that validate can compare old and new. Afterwards the current
 * value is stored and the row's mandatory marker is refreshed.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import de.renmeno.mobile.autoversicherung.custom.widget.DatabasedListActivity;
import de.renmeno.mobile.autoversicherung.custom.widget.DialogHelper;

public final class OtherPartyVehicleTextWatcher implements TextWatcher {


	protected OtherPartyVehicleTextWatcher( final OtherPartyVehicleActivity pActivity ) {
		activity = pActivity;
	}
	
	final OtherPartyVehicleActivity activity;
	

	@Override
	public final void afterTextChanged(final Editable pEditable) {
		// -1 means the text passed validation. Anything else is the resource id of the message to
		// display.
		int resourceId = activity.mSelectedView.validate(  pEditable,  activity.mTextBeforeChange );

		if( resourceId != -1) {
			DialogHelper.showMessage( resourceId, activity );
		} else {
			DialogHelper.cancelToast();
		}

		activity.mSelectedValue = pEditable.toString();
		DatabasedListActivity.updateMandatoryField( (View) activity.mSelectedView.getParent(), activity.mSelectedView, activity.mSelectedValue );
	}


	@Override
	public final void beforeTextChanged( final CharSequence s, final int start, 
			final int count, final int after) {

		// Runs before every edit, so afterTextChanged always compares against the text from just
		// before that change.
		activity.mTextBeforeChange = s.toString();
	}

	
	@Override
	public final void onTextChanged(final CharSequence s, final int start, 
			final int before, final int count) {
	}

}
