package de.renmeno.mobile.autoversicherung.gui;

import android.text.Editable;
import android.view.View;

import de.renmeno.mobile.autoversicherung.custom.widget.StringValidatorEditText;

/**
 * Routes picker clicks: REGISTRATION_DATE opens dialog 0 with the current text, VEHICLE_TYPE opens
 * dialog 1.
 */
public final class VehicleSettingsPickerClickListener implements View.OnClickListener
{
  final AddNewVehicleSettingsActivity activity;
  public VehicleSettingsPickerClickListener(AddNewVehicleSettingsActivity paramAddNewVehicleSettingsActivity)
  {
    this.activity = paramAddNewVehicleSettingsActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    Object localObject = AddNewVehicleSettingsActivity.TAG;
    StringBuilder localStringBuilder1 = new StringBuilder().append("PickerClickListener onClick() View Id ");
    int i = paramView.getId();
    localStringBuilder1.append(i);
    if (paramView.getId() == AddNewVehicleSettingsActivity.REGISTRATION_DATE)
    {
      localObject = (StringValidatorEditText)paramView;
      activity.mSelectedView = ((StringValidatorEditText)localObject);
      Editable localEditable = activity.mSelectedView.getText();
      String str = localEditable.toString();
      activity.mSelectedValue = str;
      activity.showDialog(0);
    }
    // Checked separately from the date branch, so both dialogs would open if the two ids were ever
    // equal.
    int j = paramView.getId();
    int k = AddNewVehicleSettingsActivity.VEHICLE_TYPE;
    if (j != k)
      return;
    // Dialog 1 gets only the selected view; mSelectedValue is not refreshed here.
    StringValidatorEditText localStringValidatorEditText = (StringValidatorEditText)paramView;
    activity.mSelectedView = localStringValidatorEditText;
    activity.showDialog(1);
  }
}
