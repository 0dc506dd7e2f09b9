/*
 * Tracks focus on the vehicle settings edit fields. Gaining focus selects the field and attaches a
 * new VehicleSettingsTextWatcher. Losing focus writes the text into mVehicleVO, refreshes the
 * mandatory marker, removes the watcher, and updates the delete button's visibility instead of a
 * select button.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.view.View;
import android.widget.EditText;

import de.renmeno.mobile.autoversicherung.custom.widget.DatabasedListActivity;
import de.renmeno.mobile.autoversicherung.custom.widget.DialogHelper;
import de.renmeno.mobile.autoversicherung.custom.widget.StringValidatorEditText;
import de.renmeno.mobile.autoversicherung.dao.VehicleDao;

public final class VehicleSettingsFocusListener implements View.OnFocusChangeListener
{
  final AddNewVehicleSettingsActivity activity;
  protected VehicleSettingsFocusListener(AddNewVehicleSettingsActivity activity)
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
      // The watcher is stored in the activity so that the same instance can be removed when focus
      // is lost.
      activity.mEditDialogTextWatcher = new VehicleSettingsTextWatcher(activity);
      ((EditText)view).addTextChangedListener(activity.mEditDialogTextWatcher);
      // Only REGISTRATION_DATE opens the date dialog immediately on focus.
      if (activity.mSelectedView.getId() != AddNewVehicleSettingsActivity.REGISTRATION_DATE)
        return;
      activity.mSelectedView = (StringValidatorEditText)view;
      activity.mSelectedValue = activity.mSelectedView.getText().toString();
      activity.showDialog(AddNewVehicleSettingsActivity.DIALOG_ID_DATE);
      return;
    }
    activity.mSelectedValue = ((EditText)view).getText().toString();
    // The field id is used directly as an index into REGISTRATION_COLUMNS. This screen's text
    // watcher does not write the vehicle record, so the typed value reaches mVehicleVO here, when
    // focus leaves.
    VehicleDao.setVehicleField(activity.mVehicleVO, VehicleDao.REGISTRATION_COLUMNS[view.getId()], activity.mSelectedValue);
    DatabasedListActivity.updateMandatoryField((View)view.getParent(), activity.mSelectedView, activity.mSelectedValue);
    ((EditText)view).removeTextChangedListener(activity.mEditDialogTextWatcher);
    activity.changeDeleteButtonVisibility();
  }
}
