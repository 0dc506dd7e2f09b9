package de.renmeno.mobile.autoversicherung.gui;

import android.view.View;

import de.renmeno.mobile.autoversicherung.custom.widget.StringValidatorEditText;

/**
 * Routes picker clicks: registration date opens the date dialog with the field's current text,
 * vehicle type opens the vehicle type dialog.
 */
public final class VehicleDamagePickerClickListener implements View.OnClickListener
{
  final AddNewVehicleDamageActivity activity;
  public VehicleDamagePickerClickListener(AddNewVehicleDamageActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    // This is not an else-if; the vehicle type check below still runs after the date branch.
    if (view.getId() == AddNewVehicleDamageActivity.VEHICLE_DAMAGE_REGISTRATION_DATE)
    {
      activity.mSelectedView = (StringValidatorEditText)view;
      activity.mSelectedValue = activity.mSelectedView.getText().toString();
      activity.showDialog(AddNewVehicleDamageActivity.DIALOG_ID_DATE);
    }
    if (view.getId() != AddNewVehicleDamageActivity.VEHICLE_DAMAGE_VEHICLE_TYPE)
      return;
    // Only the view is stored for the vehicle type dialog; mSelectedValue keeps its previous content.
    activity.mSelectedView = (StringValidatorEditText)view;
    activity.showDialog(AddNewVehicleDamageActivity.DIALOG_ID_VEHICLE_TYPE);
  }
}
