/*
 * Tracks which personal-data field of the other party is being edited and saves its text when
 * focus leaves. Gaining focus makes the field the activity's selected view and attaches a fresh
 * text watcher. Losing focus writes the text into the party record, updates the mandatory marker
 * and removes that watcher, so a field carries the watcher only while focused.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.view.View;
import android.widget.EditText;

import de.renmeno.mobile.autoversicherung.custom.widget.DatabasedListActivity;
import de.renmeno.mobile.autoversicherung.custom.widget.DialogHelper;
import de.renmeno.mobile.autoversicherung.custom.widget.StringValidatorEditText;
import de.renmeno.mobile.autoversicherung.dao.ParticipantDao;

final class OtherPartyFocusChangeListener implements View.OnFocusChangeListener {


	OtherPartyFocusChangeListener( final OtherPartyPersonalDataActivity pActivity ) {
		activity = pActivity;
	}

	final OtherPartyPersonalDataActivity activity;


	@Override
	public final void onFocusChange( final View pView, final boolean pIsFocused ) {
		// Clears any pending validation message on every focus change, whether focus is gained or
		// lost.
		DialogHelper.cancelToast();

		if(pIsFocused) {

			activity.mSelectedView = (StringValidatorEditText) pView;
			activity.mEditDialogTextWatcher = new OtherPartyTextWatcher( activity );

			((EditText) pView).addTextChangedListener( activity.mEditDialogTextWatcher );

			// The birthday field opens the date dialog as soon as it gains focus, not only when
			// tapped.
			if (activity.mSelectedView.getId() == OtherPartyPersonalDataActivity.OTHER_PARTY_BIRTHDAY ) {
				activity.mSelectedView = (StringValidatorEditText) pView;
				activity.mSelectedValue = ((EditText) pView).getText().toString();
				activity.showDialog(OtherPartyPersonalDataActivity.DIALOG_ID_DATE);
			}

		} else {

			activity.mSelectedId = pView.getId();
			activity.mSelectedValue =  ((EditText) pView).getText().toString();
			// The column is looked up by the selected view's id, so field ids must be valid
			// indices into OTHER_PARTY_COLUMNS.
			ParticipantDao.setOtherPartyField(activity.mOtherPartyVO,
					ParticipantDao.OTHER_PARTY_COLUMNS[ activity.mSelectedView.getId() ], activity.mSelectedValue );

			// Refreshes the row's mandatory marker from the saved value. The next line then
			// detaches the watcher instance that was stored in mEditDialogTextWatcher when focus
			// was gained.
			DatabasedListActivity.updateMandatoryField( (View) pView.getParent(), activity.mSelectedView, activity.mSelectedValue );
			((EditText) pView).removeTextChangedListener( activity.mEditDialogTextWatcher );

		}
	}
}
