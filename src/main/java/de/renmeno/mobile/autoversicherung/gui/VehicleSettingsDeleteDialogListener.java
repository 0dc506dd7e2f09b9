package de.renmeno.mobile.autoversicherung.gui;

import android.content.DialogInterface;

public final class VehicleSettingsDeleteDialogListener implements DialogInterface.OnClickListener
{
  final AddNewVehicleSettingsActivity activity;
  public VehicleSettingsDeleteDialogListener(AddNewVehicleSettingsActivity paramAddNewVehicleSettingsActivity)
  {
    activity = paramAddNewVehicleSettingsActivity;
  }

  // -2 (negative button) deletes the vehicle, -1 (positive button) only closes the dialog
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // Case -2 has no body and leaves the switch, reaching the delete steps below; other buttons do
    // nothing.
    switch(which)
    {
      default:
        return;
      case -1:
        dialog.cancel();
        return;
      case -2:
    }
    dialog.cancel();
    activity.deleteSelectedVehicle();
    // Closes the settings screen once its vehicle is deleted.
    activity.finish();
  }
}
