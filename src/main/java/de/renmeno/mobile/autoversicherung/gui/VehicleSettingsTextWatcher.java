/*
 * Validates the vehicle settings field being edited on every change. beforeTextChanged keeps the
 * old text, and afterTextChanged validates against it. It shows the returned message, or clears
 * the toast on -1. It then stores the new text, refreshes the mandatory marker and updates the
 * delete button's visibility.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import de.renmeno.mobile.autoversicherung.custom.widget.DatabasedListActivity;
import de.renmeno.mobile.autoversicherung.custom.widget.DialogHelper;

public final class VehicleSettingsTextWatcher implements TextWatcher
{
  final AddNewVehicleSettingsActivity activity;
  protected VehicleSettingsTextWatcher(AddNewVehicleSettingsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void afterTextChanged(Editable editable)
  {
    int messageId = activity.mSelectedView.validate(editable, activity.mTextBeforeChange);
    if (messageId != -1)
      DialogHelper.showMessage(messageId, activity);
    else
      DialogHelper.cancelToast();
    activity.mSelectedValue = editable.toString();
    // Unlike the vehicle damage watcher, this one writes nothing to mVehicleVO; that happens in
    // VehicleSettingsFocusListener when focus leaves.
    DatabasedListActivity.updateMandatoryField((View)activity.mSelectedView.getParent(), activity.mSelectedView, activity.mSelectedValue);
    activity.changeDeleteButtonVisibility();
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
