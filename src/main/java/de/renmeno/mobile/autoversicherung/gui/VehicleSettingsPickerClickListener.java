/*
 * Stores the clicked field as the activity's selected view before showing its dialog. The date
 * field also stores its current text as mSelectedValue, while the vehicle type branch leaves
 * mSelectedValue as it was.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.view.View;

import de.renmeno.mobile.autoversicherung.custom.widget.StringValidatorEditText;

/**
 * Routes picker clicks: REGISTRATION_DATE opens the date dialog with the current text,
 * VEHICLE_TYPE opens the vehicle type dialog.
 */
public final class VehicleSettingsPickerClickListener implements View.OnClickListener
{
  final AddNewVehicleSettingsActivity activity;
  public VehicleSettingsPickerClickListener(AddNewVehicleSettingsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    if (view.getId() == AddNewVehicleSettingsActivity.REGISTRATION_DATE)
    {
      activity.mSelectedView = (StringValidatorEditText)view;
      activity.mSelectedValue = activity.mSelectedView.getText().toString();
      activity.showDialog(AddNewVehicleSettingsActivity.DIALOG_ID_DATE);
    }
    // The two checks are separate ifs, not else-if. Any view whose id differs from VEHICLE_TYPE
    // returns here, whether or not the date branch ran.
    if (view.getId() != AddNewVehicleSettingsActivity.VEHICLE_TYPE)
      return;
    activity.mSelectedView = (StringValidatorEditText)view;
    activity.showDialog(AddNewVehicleSettingsActivity.DIALOG_ID_VEHICLE_TYPE);
  }
}
