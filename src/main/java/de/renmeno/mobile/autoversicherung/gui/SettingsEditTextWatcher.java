/*
 * Text watcher for the focused settings field: before each change it saves the old text on the
 * activity, and afterwards it validates the new text against that old text, shows a message or
 * cancels the toast, stores the new value, and refreshes the mandatory marker on the field's
 * parent row.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import de.renmeno.mobile.autoversicherung.custom.widget.DatabasedListActivity;
import de.renmeno.mobile.autoversicherung.custom.widget.DialogHelper;

public final class SettingsEditTextWatcher implements
		TextWatcher {
	final SettingsActivity activity;

	protected SettingsEditTextWatcher(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		int messageId = activity.mSelectedView.validate(s, activity.mTextBeforeChange);
		// validate returns -1 when the text needs no message; any other value is passed on as the
		// id of the message to show.
		if (messageId != -1) {
			DialogHelper.showMessage(messageId, activity
					.getApplicationContext());
		} else {
			DialogHelper.cancelToast();
		}
		// update model
		activity.mSelectedValue = s.toString();

		DatabasedListActivity.updateMandatoryField((View) activity.mSelectedView
				.getParent(), activity.mSelectedView, activity.mSelectedValue);
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		activity.mTextBeforeChange = s.toString();
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {

	}
}
