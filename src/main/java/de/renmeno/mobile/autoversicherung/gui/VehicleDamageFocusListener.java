package de.renmeno.mobile.autoversicherung.gui;

import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import de.renmeno.mobile.autoversicherung.custom.widget.DatabasedListActivity;
import de.renmeno.mobile.autoversicherung.custom.widget.DialogHelper;
import de.renmeno.mobile.autoversicherung.custom.widget.StringValidatorEditText;
import de.renmeno.mobile.autoversicherung.dao.VehicleDao;

/**
 * Attaches a VehicleDamageTextWatcher on focus gain; on focus loss stores the text into
 * mVehicleVO, refreshes the mandatory marker and detaches the watcher.
 */
public final class VehicleDamageFocusListener implements View.OnFocusChangeListener
{
  final AddNewVehicleDamageActivity activity;
  protected VehicleDamageFocusListener(AddNewVehicleDamageActivity paramAddNewVehicleDamageActivity)
  {
    this.activity = paramAddNewVehicleDamageActivity;
  }

  @Override
  public final void onFocusChange(View paramView, boolean paramBoolean)
  {
    String str = AddNewVehicleDamageActivity.TAG;
    new StringBuilder().append("onFocusChange() ID: ").append(paramView.getId()).append(" hat Focus ").append(paramBoolean);
    DialogHelper.cancelToast();
    if (paramBoolean)
    {
      activity.mSelectedView = (StringValidatorEditText)paramView;
      activity.mEditDialogTextWatcher = new VehicleDamageTextWatcher(activity);
      TextWatcher localTextWatcher = activity.mEditDialogTextWatcher;
      ((EditText)paramView).addTextChangedListener(localTextWatcher);
      int i = activity.mSelectedView.getId();
      // The registration date field also opens dialog 0 straight away on focus.
      if (i != AddNewVehicleDamageActivity.VEHICLE_DAMAGE_REGISTRATION_DATE)
        return;
      activity.mSelectedView = (StringValidatorEditText)paramView;
      str = activity.mSelectedView.getText().toString();
      activity.mSelectedValue = str;
      activity.showDialog(0);
      return;
    }
    String localSpanned = ((EditText)paramView).getText().toString();
    activity.mSelectedValue = localSpanned;
    // The column comes from the id of the view losing focus, so that id must be a valid index into
    // REGISTRATION_COLUMNS.
    String[] arrayOfInt = VehicleDao.REGISTRATION_COLUMNS;
    int j = paramView.getId();
    String k = arrayOfInt[j];
    String str1 = activity.mSelectedValue;
    VehicleDao.setVehicleField(activity.mVehicleVO, k, str1);
    View localParentView = (View)paramView.getParent();
    StringValidatorEditText localStringValidatorEditText = activity.mSelectedView;
    str1 = activity.mSelectedValue;
    DatabasedListActivity.updateMandatoryField(localParentView, localStringValidatorEditText, str1);
    EditText localEditText = (EditText)paramView;
    TextWatcher localTextWatcher = activity.mEditDialogTextWatcher;
    // Each focus gain adds a new watcher, so this removal keeps them from piling up on the field.
    localEditText.removeTextChangedListener(localTextWatcher);
    activity.changeSelectButtonEnabled();
  }
}
