/*
 * Click handler for settings edit fields that acts only on the valid-from date field: it records
 * that field and its current text as the activity's selection, then shows the activity's date
 * dialog.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.view.View;

import de.renmeno.mobile.autoversicherung.custom.widget.StringValidatorEditText;

public final class SettingsDateClickListener implements
		android.view.View.OnClickListener {
	final SettingsActivity activity;

	public SettingsDateClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == SettingsActivity.SETTINGS_VALIDFROMDATE) {
			StringValidatorEditText edit = (StringValidatorEditText) v;
			activity.mSelectedView = edit;
			activity.mSelectedValue = edit.getText().toString();
			activity.showDialog(SettingsActivity.DIALOG_ID_DATE);
		}
	}
}
