package de.renmeno.mobile.autoversicherung.gui;

import android.text.Editable;
import android.view.View;

import de.renmeno.mobile.autoversicherung.custom.widget.StringValidatorEditText;

/**
 * Routes picker clicks: registration date opens dialog 0 with the field's current text, vehicle
 * type opens dialog 1.
 */
public final class VehicleDamagePickerClickListener implements View.OnClickListener
{
  final AddNewVehicleDamageActivity activity;
  public VehicleDamagePickerClickListener(AddNewVehicleDamageActivity paramAddNewVehicleDamageActivity)
  {
    this.activity = paramAddNewVehicleDamageActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    Object localObject = AddNewVehicleDamageActivity.TAG;
    StringBuilder localStringBuilder1 = new StringBuilder().append("PickerClickListener onClick() View Id ");
    int i = paramView.getId();
    localStringBuilder1.append(i);
    // This is not an else-if; the vehicle type check below still runs after the date branch.
    if (paramView.getId() == AddNewVehicleDamageActivity.VEHICLE_DAMAGE_REGISTRATION_DATE)
    {
      localObject = (StringValidatorEditText)paramView;
      activity.mSelectedView = ((StringValidatorEditText)localObject);
      Editable localEditable = activity.mSelectedView.getText();
      String str = localEditable.toString();
      activity.mSelectedValue = str;
      activity.showDialog(0);
    }
    int j = paramView.getId();
    int k = AddNewVehicleDamageActivity.VEHICLE_DAMAGE_VEHICLE_TYPE;
    if (j != k)
      return;
    // Only the view is stored for dialog 1; mSelectedValue keeps its previous content.
    StringValidatorEditText localStringValidatorEditText = (StringValidatorEditText)paramView;
    activity.mSelectedView = localStringValidatorEditText;
    activity.showDialog(1);
  }
}
