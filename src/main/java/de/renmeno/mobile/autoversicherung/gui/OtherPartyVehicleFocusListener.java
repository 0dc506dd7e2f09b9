/*
 * Focus listener for the other party's vehicle form. It shares mSelectedView,
 * mEditDialogTextWatcher and mSelectedValue with OtherPartyVehicleActivity and writes all three
 * itself. On focus loss it calls VehicleDao.setVehicleField with the vehicle object, the column
 * that the view id picks from INSURANCE_COLUMNS, and the raw text, which is the empty string for
 * an empty field. Focus gain has to come before loss on the same field, because the loss branch
 * removes the watcher stored at gain.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.view.View;
import android.widget.EditText;

import de.renmeno.mobile.autoversicherung.custom.widget.DatabasedListActivity;
import de.renmeno.mobile.autoversicherung.custom.widget.DialogHelper;
import de.renmeno.mobile.autoversicherung.custom.widget.StringValidatorEditText;
import de.renmeno.mobile.autoversicherung.dao.VehicleDao;

/**
 * Watches text changes while a field has the focus and stores the field value
 * when the focus is lost
 * 
 */
public final class OtherPartyVehicleFocusListener implements View.OnFocusChangeListener
{
    /**
     * Works only with StringValidatorEditText fields, because the view is cast to that type when
     * it gains focus.
     */
    final OtherPartyVehicleActivity activity;
    protected OtherPartyVehicleFocusListener(OtherPartyVehicleActivity owner)
	{
	activity = owner;
	}
	@Override
	public final void onFocusChange(View view, boolean hasFocus)
	{
	// Any toast from DialogHelper is cancelled on every focus change, gain or loss.
	DialogHelper.cancelToast();
	// A new watcher is stored on the activity so that exactly this instance can be removed again
	// when focus is lost.
	if (hasFocus)
		{
		activity.mSelectedView = (StringValidatorEditText) view;
		// Each gain replaces the stored watcher, so only the most recent one can be removed on
		// loss.
		activity.mEditDialogTextWatcher = new OtherPartyVehicleTextWatcher(activity);
		((EditText) view).addTextChangedListener(activity.mEditDialogTextWatcher);
		}
	else
		{
		// The view id indexes INSURANCE_COLUMNS, so it must be a valid index into that array. The
		// value is saved and the markers updated before the watcher is removed.
		activity.mSelectedValue = ((EditText) view).getText().toString();
		// database update
		VehicleDao.setVehicleField(activity.mOtherPartyVehicleVO, VehicleDao.INSURANCE_COLUMNS[view.getId()], activity.mSelectedValue);
		// trigger stateChange of mandatory field markers
		DatabasedListActivity.updateMandatoryField((View) view.getParent(), activity.mSelectedView, activity.mSelectedValue);
		((EditText) view).removeTextChangedListener(activity.mEditDialogTextWatcher);
		}
	}
}
