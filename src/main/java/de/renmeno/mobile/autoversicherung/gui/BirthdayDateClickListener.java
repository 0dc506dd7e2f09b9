/*
 * Opens the date dialog when the other party's birthday field is tapped. Before that, it stores
 * the field and its current text in the activity, so the activity knows which field and value the
 * dialog concerns.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.view.View;
import android.widget.EditText;

import de.renmeno.mobile.autoversicherung.custom.widget.StringValidatorEditText;

public final class BirthdayDateClickListener implements View.OnClickListener {


	public BirthdayDateClickListener( OtherPartyPersonalDataActivity pActivity ) {
		activity = pActivity;
	}

	final OtherPartyPersonalDataActivity activity;


	@Override
	public final void onClick( final View pView ) {
		// Views with any other id are ignored by this listener.
		if (pView.getId() == OtherPartyPersonalDataActivity.OTHER_PARTY_BIRTHDAY ) {
			activity.mSelectedView = (StringValidatorEditText) pView;
			activity.mSelectedValue = ((EditText) pView).getText().toString();
			activity.showDialog(OtherPartyPersonalDataActivity.DIALOG_ID_DATE);
		}
	}
}
