/*
 * Click listener for the other party's vehicle form that opens the vehicle type choice dialog.
 * Clicks on any other view do nothing.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.view.View;

import de.renmeno.mobile.autoversicherung.custom.widget.StringValidatorEditText;

public final class OtherPartyVehiclePickerClickListener implements View.OnClickListener
{
    final OtherPartyVehicleActivity activity;
    public OtherPartyVehiclePickerClickListener(OtherPartyVehicleActivity owner)
	{
    activity=owner;
	}
	@Override
	public final void onClick(View view)
		{
		// Only the vehicle type field reacts. It is stored on the activity before the vehicle type
		// dialog is shown.
		if (view.getId() == OtherPartyVehicleActivity.VEHICLE_TYPE)
			{
			// The clicked field is stored before the dialog opens, and the cast requires it to be
			// a StringValidatorEditText.
			activity.mSelectedView = (StringValidatorEditText) view;
			activity.showDialog(OtherPartyVehicleActivity.DIALOG_ID_VEHICLE_TYPE);
			}
		}
}
