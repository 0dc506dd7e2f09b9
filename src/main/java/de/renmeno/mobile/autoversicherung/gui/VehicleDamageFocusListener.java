/*
 * Tracks focus on the vehicle damage edit fields. Gaining focus makes the field the activity's
 * selected view and attaches a new VehicleDamageTextWatcher. Losing focus writes the text into
 * mVehicleVO, refreshes the mandatory marker, detaches the watcher and updates the select button.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.view.View;
import android.widget.EditText;

import de.renmeno.mobile.autoversicherung.custom.widget.DatabasedListActivity;
import de.renmeno.mobile.autoversicherung.custom.widget.DialogHelper;
import de.renmeno.mobile.autoversicherung.custom.widget.StringValidatorEditText;
import de.renmeno.mobile.autoversicherung.dao.VehicleDao;

public final class VehicleDamageFocusListener implements View.OnFocusChangeListener
{
  final AddNewVehicleDamageActivity activity;
  protected VehicleDamageFocusListener(AddNewVehicleDamageActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onFocusChange(View view, boolean hasFocus)
  {
    DialogHelper.cancelToast();
    if (hasFocus)
    {
      activity.mSelectedView = (StringValidatorEditText)view;
      // The watcher is kept in the activity so that this exact instance can be removed again when
      // focus leaves.
      activity.mEditDialogTextWatcher = new VehicleDamageTextWatcher(activity);
      ((EditText)view).addTextChangedListener(activity.mEditDialogTextWatcher);
      // The registration date field also opens the date dialog straight away on focus.
      if (activity.mSelectedView.getId() != AddNewVehicleDamageActivity.VEHICLE_DAMAGE_REGISTRATION_DATE)
        return;
      activity.mSelectedView = (StringValidatorEditText)view;
      activity.mSelectedValue = activity.mSelectedView.getText().toString();
      activity.showDialog(AddNewVehicleDamageActivity.DIALOG_ID_DATE);
      return;
    }
    activity.mSelectedValue = ((EditText)view).getText().toString();
    // The view id is used directly as an index into REGISTRATION_COLUMNS to pick the column, so
    // every field id must be a valid position in that array.
    VehicleDao.setVehicleField(activity.mVehicleVO, VehicleDao.REGISTRATION_COLUMNS[view.getId()], activity.mSelectedValue);
    DatabasedListActivity.updateMandatoryField((View)view.getParent(), activity.mSelectedView, activity.mSelectedValue);
    ((EditText)view).removeTextChangedListener(activity.mEditDialogTextWatcher);
    activity.changeSelectButtonEnabled();
  }
}
