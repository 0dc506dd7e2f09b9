package de.renmeno.mobile.autoversicherung.gui;

import android.view.View;

import de.renmeno.mobile.autoversicherung.custom.widget.StringValidatorEditText;

/**
 * Opens the date dialog only for the driver's valid-from field; clicks on any other view are
 * ignored.
 */
public final class DriverDamageDateClickListener implements View.OnClickListener
{
  final AddNewDriverDamageActivity activity;
  public DriverDamageDateClickListener(AddNewDriverDamageActivity paramAddNewDriverDamageActivity)
  {
    activity = paramAddNewDriverDamageActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    Object localObject = AddNewDriverDamageActivity.TAG;
    StringBuilder localStringBuilder1 = new StringBuilder().append("DateClickListener onClick() View Id ");
    int i = paramView.getId();
    localStringBuilder1.append(i);
    if (paramView.getId() != AddNewDriverDamageActivity.DAMAGE_DRIVER_VALIDFROMDATE)
      return;
    // The selected view and its current text are stored before showDialog(0), so both are already
    // set when the dialog is built.
    localObject = (StringValidatorEditText)paramView;
    activity.mSelectedView = ((StringValidatorEditText)localObject);
    StringValidatorEditText localStringValidatorEditText = activity.mSelectedView;
    String str = localStringValidatorEditText.getText().toString();
    activity.mSelectedValue = str;
    activity.showDialog(0);
  }
}
