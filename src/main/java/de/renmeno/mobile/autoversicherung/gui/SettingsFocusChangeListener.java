/*
 * Focus handler for settings edit fields. On focus gain it makes the field the activity's
 * selection, attaches a fresh SettingsEditTextWatcher, and opens the date dialog when the field is
 * the valid-from date. On focus loss it writes the field's text into the settings driver through
 * ParticipantDao, updates the mandatory marker, and detaches the watcher stored on the activity.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.view.View;
import android.widget.EditText;

import de.renmeno.mobile.autoversicherung.custom.widget.DatabasedListActivity;
import de.renmeno.mobile.autoversicherung.custom.widget.DialogHelper;
import de.renmeno.mobile.autoversicherung.custom.widget.StringValidatorEditText;
import de.renmeno.mobile.autoversicherung.dao.ParticipantDao;

public final class SettingsFocusChangeListener implements
		android.view.View.OnFocusChangeListener {
	final SettingsActivity activity;

	protected SettingsFocusChangeListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		// A toast left over from validating a field is cancelled on every focus change, both on
		// gain and on loss.
		DialogHelper.cancelToast();

		if (hasFocus) {
			activity.mSelectedView = (StringValidatorEditText) v;

			// add TextWatcher
			activity.mEditDialogTextWatcher = new SettingsEditTextWatcher(activity);
			((EditText) v).addTextChangedListener(activity.mEditDialogTextWatcher);

			if (activity.mSelectedView
					.getId() == SettingsActivity.SETTINGS_VALIDFROMDATE) {
				StringValidatorEditText edit = (StringValidatorEditText) v;
				activity.mSelectedView = edit;
				activity.mSelectedValue = edit.getText().toString();
				activity.showDialog(SettingsActivity.DIALOG_ID_DATE);
			}

		} else {
			activity.mSelectedId = v.getId();
			activity.mSelectedValue = ((EditText) v).getText().toString();
			// The view id also serves as an index into ALL_COLUMNS, so each field's id must be a
			// valid position in that array or the lookup throws.
			ParticipantDao.setDriverField(activity.mSettingsDriver, SettingsActivity.ALL_COLUMNS[v.getId()],
					activity.mSelectedValue);

			DatabasedListActivity.updateMandatoryField((View) v
					.getParent(), activity.mSelectedView, activity.mSelectedValue);

			// remove TextWatcher
			((EditText) v).removeTextChangedListener(activity.mEditDialogTextWatcher);
		}
	}
}
