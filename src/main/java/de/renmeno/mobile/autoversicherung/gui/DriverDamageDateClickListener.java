/*
 * Opens the date dialog when the driver's valid-from date field is clicked, and ignores clicks on
 * other views. Before showing the dialog it stores the field and its current text in the
 * activity's mSelectedView and mSelectedValue.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.view.View;

import de.renmeno.mobile.autoversicherung.custom.widget.StringValidatorEditText;

public final class DriverDamageDateClickListener implements View.OnClickListener
{
  final AddNewDriverDamageActivity activity;
  public DriverDamageDateClickListener(AddNewDriverDamageActivity owner)
  {
    activity = owner;
  }

  @Override
  public final void onClick(View view)
  {
    if (view.getId() != AddNewDriverDamageActivity.DAMAGE_DRIVER_VALIDFROMDATE)
      return;
    activity.mSelectedView = (StringValidatorEditText)view;
    activity.mSelectedValue = activity.mSelectedView.getText().toString();
    activity.showDialog(AddNewDriverDamageActivity.DIALOG_ID_DATE);
  }
}
