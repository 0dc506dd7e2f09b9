package de.renmeno.mobile.autoversicherung.gui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewParent;

import de.renmeno.mobile.autoversicherung.custom.widget.DatabasedListActivity;
import de.renmeno.mobile.autoversicherung.custom.widget.DialogHelper;
import de.renmeno.mobile.autoversicherung.custom.widget.StringValidatorEditText;

/**
 * Validates edits of the selected vehicle settings field and updates its mandatory marker; nothing
 * is written to the vehicle record while typing.
 */
public final class VehicleSettingsTextWatcher implements TextWatcher
{
  final AddNewVehicleSettingsActivity activity;
  protected VehicleSettingsTextWatcher(AddNewVehicleSettingsActivity paramAddNewVehicleSettingsActivity)
  {
    this.activity = paramAddNewVehicleSettingsActivity;
  }

  @Override
  public final void afterTextChanged(Editable editable)
  {
    Object localObject = AddNewVehicleSettingsActivity.TAG;
    StringValidatorEditText localStringValidatorEditText = activity.mSelectedView;
    String str = activity.mTextBeforeChange;
    int i = localStringValidatorEditText.validate(editable, str);
    int j = -1;
    if (i != j)
      DialogHelper.showMessage(i, activity);
    else
      DialogHelper.cancelToast();
    String valueString = editable.toString();
    activity.mSelectedValue = valueString;
    ViewParent localViewParent = activity.mSelectedView.getParent();
    View localParentView = (View)localViewParent;
    localStringValidatorEditText = activity.mSelectedView;
    str = activity.mSelectedValue;
    DatabasedListActivity.updateMandatoryField(localParentView, localStringValidatorEditText, str);
    // Re-evaluated after every change, so the delete button follows the current input.
    activity.changeDeleteButtonVisibility();
  }

  @Override
  public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
  {
    String tag = AddNewVehicleSettingsActivity.TAG;
    String str = charSequence.toString();
    activity.mTextBeforeChange = str;
  }

  @Override
  public final void onTextChanged(CharSequence charSequence, int start, int before, int count)
  {
  }
}
