/*
 * Validates typing in the other party's selected personal-data field. beforeTextChanged saves the
 * old text in the activity. afterTextChanged checks the new text against it, shows or clears a
 * message, stores the value and refreshes the row's mandatory marker. It depends on mSelectedView
 * being set before the watcher is attached, as OtherPartyFocusChangeListener does.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import de.renmeno.mobile.autoversicherung.custom.widget.DatabasedListActivity;
import de.renmeno.mobile.autoversicherung.custom.widget.DialogHelper;

public final class OtherPartyTextWatcher implements TextWatcher {


	protected OtherPartyTextWatcher( final OtherPartyPersonalDataActivity pActivity ) {
		activity = pActivity;
	}

	final OtherPartyPersonalDataActivity activity;


	@Override
	public final void afterTextChanged( final Editable s ) {
		int resourceId = activity.mSelectedView.validate( s,  activity.mTextBeforeChange );
		// validate returns -1 when the input is accepted. Any other value is the resource id of
		// the message to show.
		if( resourceId != -1) {
			DialogHelper.showMessage( resourceId, activity );
		} else {
			DialogHelper.cancelToast();
		}

		activity.mSelectedValue = s.toString();
		DatabasedListActivity.updateMandatoryField( (View) activity.mSelectedView.getParent(), activity.mSelectedView, activity.mSelectedValue );
	}


	@Override
	public final void beforeTextChanged( final CharSequence s, final int start, 
			final int count, final int after) {
		activity.mTextBeforeChange = s.toString();
	}


	@Override
	public final void onTextChanged(final CharSequence s, final int start, 
			final int before, final int count) {
		// Do not do anything, is remembered with afterTextChanged() and beforeTextChanged()
	}

}
