/*
 * Focus listener shared by the place and time edit fields. It keeps the activity's mSelectedView,
 * mSelectedValue and mEditDialogTextWatcher in step with the field being edited. The view id
 * serves twice: it picks the dialog for date and time and indexes ALL_COLUMNS for the damage field
 * to write.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.view.View;

import de.renmeno.mobile.autoversicherung.custom.widget.DatabasedListActivity;
import de.renmeno.mobile.autoversicherung.custom.widget.DialogHelper;
import de.renmeno.mobile.autoversicherung.custom.widget.StringValidatorEditText;
import de.renmeno.mobile.autoversicherung.dao.DamageDao;

/**
 * Focus listener of the place and time form. On focus gain it attaches a DetailsTextWatcher (and
 * opens the picker for date and time); on focus loss it writes the text into the damage.
 */
public final class EditFocusListener implements View.OnFocusChangeListener
{
	final AddNewDetailsDamageActivity activity;

	protected EditFocusListener(final AddNewDetailsDamageActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(final View view, final boolean hasFocus)
	{
		// Any toast still showing is cancelled on every focus change, gain or loss.
		DialogHelper.cancelToast();
		final StringValidatorEditText edit = (StringValidatorEditText) view;
		if (hasFocus)
		{
			activity.mSelectedView = edit;
			// The watcher is kept on the activity, so the loss branch removes the same instance
			// that was added here.
			activity.mEditDialogTextWatcher = new DetailsTextWatcher(activity);
			edit.addTextChangedListener(activity.mEditDialogTextWatcher);
			// Date and time take no keyboard input, so the picker opens on focus.
			if (view.getId() == AddNewDetailsDamageActivity.DIALOG_ID_DATE || view.getId() == AddNewDetailsDamageActivity.DIALOG_ID_TIME)
			{
				// mSelectedValue holds the field's text as it was when the picker opened.
				activity.mSelectedValue = edit.getText().toString();
				activity.showDialog(view.getId());
			}
			return;
		}
		activity.mSelectedValue = edit.getText().toString();
		// view.getId() must be a valid index into ALL_COLUMNS; an id past its end throws
		// ArrayIndexOutOfBoundsException.
		DamageDao.setField(activity.mDamageVO, AddNewDetailsDamageActivity.ALL_COLUMNS[view.getId()], activity.mSelectedValue);
		DatabasedListActivity.updateMandatoryField((View) view.getParent(), edit, activity.mSelectedValue);
		edit.removeTextChangedListener(activity.mEditDialogTextWatcher);
	}
}
