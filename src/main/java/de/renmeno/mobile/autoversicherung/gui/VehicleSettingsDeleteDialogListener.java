package de.renmeno.mobile.autoversicherung.gui;

import android.content.DialogInterface;

public final class VehicleSettingsDeleteDialogListener implements DialogInterface.OnClickListener
{
  final AddNewVehicleSettingsActivity activity;
  public VehicleSettingsDeleteDialogListener(AddNewVehicleSettingsActivity activity)
  {
    this.activity = activity;
  }

  // -2 (negative button) deletes the vehicle, -1 (positive button) only closes the dialog
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // BUTTON_NEGATIVE has no body and leaves the switch, reaching the delete steps below; other buttons do
    // nothing.
    switch(which)
    {
      default:
        return;
      case DialogInterface.BUTTON_POSITIVE:
        dialog.cancel();
        return;
      case DialogInterface.BUTTON_NEGATIVE:
    }
    dialog.cancel();
    activity.deleteSelectedVehicle();
    // Closes the settings screen once its vehicle is deleted.
    activity.finish();
  }
}
