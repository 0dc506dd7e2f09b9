package de.renmeno.mobile.autoversicherung.gui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import de.renmeno.mobile.autoversicherung.custom.widget.DatabasedListActivity;
import de.renmeno.mobile.autoversicherung.custom.widget.DialogHelper;
import de.renmeno.mobile.autoversicherung.custom.widget.StringValidatorEditText;
import de.renmeno.mobile.autoversicherung.dao.VehicleDao;

/**
 * Validates edits of the selected vehicle field and copies each new text into mVehicleVO through
 * REGISTRATION_COLUMNS, indexed by the view id.
 */
public final class VehicleDamageTextWatcher implements TextWatcher
{
  final AddNewVehicleDamageActivity activity;
  protected VehicleDamageTextWatcher(AddNewVehicleDamageActivity paramAddNewVehicleDamageActivity)
  {
    this.activity = paramAddNewVehicleDamageActivity;
  }

  @Override
  public final void afterTextChanged(Editable editable)
  {
    StringValidatorEditText localStringValidatorEditText = activity.mSelectedView;
    String str = activity.mTextBeforeChange;
    // -1 means valid and clears the toast; any other result goes to DialogHelper.showMessage.
    int i = localStringValidatorEditText.validate(editable, str);
    int j = -1;
    if (i != j)
      DialogHelper.showMessage(i, activity);
    else
      DialogHelper.cancelToast();
    String valueString = editable.toString();
    activity.mSelectedValue = valueString;
    View localParentView = (View)activity.mSelectedView.getParent();
    StringValidatorEditText localView = activity.mSelectedView;
    str = activity.mSelectedValue;
    DatabasedListActivity.updateMandatoryField(localParentView, localView, str);
    String[] arrayOfInt = VehicleDao.REGISTRATION_COLUMNS;
    int k = activity.mSelectedView.getId();
    String m = arrayOfInt[k];
    str = activity.mSelectedValue;
    VehicleDao.setVehicleField(activity.mVehicleVO, m, str);
    // Runs after every text change, so the select button's enabled state follows the current
    // input.
    activity.changeSelectButtonEnabled();
  }

  @Override
  public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
  {
    String str = charSequence.toString();
    activity.mTextBeforeChange = str;
  }

  @Override
  public final void onTextChanged(CharSequence charSequence, int start, int before, int count)
  {
  }
}
