/*
 * Validates and saves the vehicle damage field being edited on every text change.
 * beforeTextChanged keeps the previous text. afterTextChanged validates against it and shows or
 * clears a message. It then updates the mandatory marker, writes the value into mVehicleVO under
 * the column indexed by the field id, and refreshes the select button.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import de.renmeno.mobile.autoversicherung.custom.widget.DatabasedListActivity;
import de.renmeno.mobile.autoversicherung.custom.widget.DialogHelper;
import de.renmeno.mobile.autoversicherung.dao.VehicleDao;

public final class VehicleDamageTextWatcher implements TextWatcher
{
  final AddNewVehicleDamageActivity activity;
  protected VehicleDamageTextWatcher(AddNewVehicleDamageActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void afterTextChanged(Editable editable)
  {
    int messageId = activity.mSelectedView.validate(editable, activity.mTextBeforeChange);
    // validate returns -1 when there is nothing to report; any other value is a message id for
    // DialogHelper.
    if (messageId != -1)
      DialogHelper.showMessage(messageId, activity);
    else
      DialogHelper.cancelToast();
    activity.mSelectedValue = editable.toString();
    DatabasedListActivity.updateMandatoryField((View)activity.mSelectedView.getParent(), activity.mSelectedView, activity.mSelectedValue);
    VehicleDao.setVehicleField(activity.mVehicleVO, VehicleDao.REGISTRATION_COLUMNS[activity.mSelectedView.getId()], activity.mSelectedValue);
    activity.changeSelectButtonEnabled();
  }

  @Override
  public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
  {
    activity.mTextBeforeChange = charSequence.toString();
  }

  @Override
  public final void onTextChanged(CharSequence charSequence, int start, int before, int count)
  {
  }
}
